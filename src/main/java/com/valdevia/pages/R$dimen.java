package com.valdevia.pages;

/**
 * Resource ids for dimensions used by the alert dialog layout; the values must match the generated
 * resource table.
 */
public final class R$dimen {
    public static final int dialog_msg_font = 2131165403;
    public static final int dialog_title_font = 2131165405;
    public static final int font_32 = 2131165453;
    public static final int node_alert_dialog_padding_bottom = 2131165509;
    public static final int node_alert_dialog_padding_left = 2131165510;
    public static final int node_alert_dialog_padding_right = 2131165511;
    public static final int node_alert_dialog_padding_top = 2131165512;
    private R$dimen() {}
}
