/*
 * Holds integer resource ids for custom view attributes, one constant for each attribute name, for
 * use in styled attribute lookups.
 */
package com.valdevia.liveness.detect;

public final class R$attr {

    public static final int backgroundColor = 2130968712;

    public static final int color = 2130968811;

    public static final int confidence = 2130968827;

    public static final int horizontalPadding = 2130968945;

    public static final int lineLength = 2130969045;

    public static final int radius = 2130969231;

    public static final int roundBgColor = 2130969243;

    public static final int roundProgressColor = 2130969246;

    public static final int roundWidth = 2130969247;

    public static final int textPadding = 2130969337;

    public static final int textSize = 2130969338;

    public static final int verticalPadding = 2130969392;

    public static final int x1 = 2130969427;

    public static final int x2 = 2130969428;

    public static final int y1 = 2130969429;

    public static final int y2 = 2130969430;

    /**
     * The private constructor keeps the class from being instantiated, since it only carries
     * constants.
     */
    private R$attr() {
    }
}
