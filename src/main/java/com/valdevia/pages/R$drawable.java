package com.valdevia.pages;

/**
 * Resource ids for drawables; the values must match the generated resource table.
 */
public final class R$drawable {
    public static final int basemap_dialog_background = 2131231205;
    public static final int basemap_location_btn_normal = 2131231206;
    public static final int basemap_location_btn_presssed = 2131231207;
    public static final int basemap_location_button_selector = 2131231208;
    public static final int line = 2131232939;
    private R$drawable() {}
}
