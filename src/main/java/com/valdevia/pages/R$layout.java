package com.valdevia.pages;

/**
 * Resource id for the alert dialog layout; must match the generated table.
 */
public final class R$layout {
    public static final int node_alert_dialog_fragment = 2131493148;
    private R$layout() {}
}
