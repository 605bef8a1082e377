package com.valdevia.pages;

/**
 * Resource ids for colors; the values must match the generated resource table.
 */
public final class R$color {
    public static final int alert_dialog_positive_button_color = 2131099676;
    public static final int f_c_2 = 2131100013;
    public static final int f_c_3 = 2131100019;
    private R$color() {}
}
