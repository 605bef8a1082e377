package com.valdevia.router;

/**
 * Resource id constant; the value must match the generated resources of the app that contains this
 * class.
 */
public final class R$string {
    public static final int app_name = 2131689565;

    private R$string() {
    }
}
