// Stand-in for the map SDK's next-turn image view (navigation SDK, not served): the turn icons by
// icon type. With no SDK art, each type shows the same plain arrow.
package com.amap.api.navi.view;

public class NextTurnTipView {
    /** The icon of each turn type (index = icon type from the navigation guide). */
    public static int[] defaultIconTypes = new int[32];

    static {
        java.util.Arrays.fill(defaultIconTypes, android.R.drawable.arrow_up_float);
    }
}
