/*
 * Holds integer resource ids for the exit dialog texts and the fake_face and reale_face labels.
 */
package com.valdevia.liveness.detect;

public final class R$string {

    public static final int exit_dialog_cancel = 2131689675;

    public static final int exit_dialog_msg = 2131689676;

    public static final int exit_dialog_ok = 2131689677;

    public static final int exit_dialog_title = 2131689678;

    public static final int fake_face = 2131689811;

    public static final int reale_face = 2131690156;

    private R$string() {
    }
}
