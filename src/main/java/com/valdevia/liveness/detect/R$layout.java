/*
 * Holds integer resource ids for three layouts.
 */
package com.valdevia.liveness.detect;

public final class R$layout {

    public static final int activity_liveness = 2131492899;

    public static final int activity_setting = 2131492905;

    public static final int view_alert_exit_detect = 2131493225;

    /**
     * Prevents instances.
     */
    private R$layout() {
    }
}
