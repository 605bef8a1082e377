/*
 * Holds the integer resource id of one drawable.
 */
package com.valdevia.liveness.detect;

public final class R$drawable {

    public static final int bg_alert_exit_detect = 2131231215;

    private R$drawable() {
    }
}
