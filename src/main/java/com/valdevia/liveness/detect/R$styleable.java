/*
 * Groups attribute ids into the arrays passed to obtainStyledAttributes. For each entry there is
 * an index constant giving its position in its array, and that index reads the matching value from
 * the resulting TypedArray.
 */
package com.valdevia.liveness.detect;

public final class R$styleable {

    public static final int CoverView_backgroundColor = 0;

    public static final int CoverView_horizontalPadding = 1;

    public static final int CoverView_progress_width = 2;

    public static final int CoverView_verticalPadding = 3;

    /**
     * Index constants 0 to 3 above pick the entries of this array in the TypedArray it produces.
     */
    public static final int[] CoverView = new int[]{2130968712, 2130968945, 2130969155, 2130969392};

    public static final int RectView_color = 0;

    public static final int RectView_confidence = 1;

    public static final int RectView_lineLength = 2;

    public static final int RectView_radius = 3;

    public static final int RectView_textPadding = 4;

    public static final int RectView_textSize = 5;

    public static final int RectView_x1 = 6;

    public static final int RectView_x2 = 7;

    public static final int RectView_y1 = 8;

    public static final int RectView_y2 = 9;

    /**
     * The ids are in ascending order, and the RectView_ indexes 0 to 9 follow that order, so color
     * sits at 0 and y2 at 9.
     */
    public static final int[] RectView = new int[]{2130968811, 2130968827, 2130969045, 2130969231, 2130969337, 2130969338, 2130969427, 2130969428, 2130969429, 2130969430};

    public static final int RoundProgress_roundBgColor = 0;

    public static final int RoundProgress_roundProgressColor = 1;

    public static final int RoundProgress_roundWidth = 2;

    /**
     * Holds the roundBgColor, roundProgressColor and roundWidth ids from R$attr, matching indexes
     * 0, 1 and 2.
     */
    public static final int[] RoundProgress = new int[]{2130969243, 2130969246, 2130969247};

    private R$styleable() {
    }
}
