/*
 * Holds integer resource ids for the named colors.
 */
package com.valdevia.liveness.detect;

public final class R$color {

    public static final int fake_face_color = 2131100032;

    public static final int real_face_color = 2131100110;

    public static final int round_bg_color = 2131100116;

    public static final int round_progress_color = 2131100117;

    public static final int text_guide_color = 2131100161;

    /**
     * The private constructor prevents instances.
     */
    private R$color() {
    }
}
