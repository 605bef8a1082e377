/*
 * Holds integer resource ids for two themes.
 */
package com.valdevia.liveness.detect;

public final class R$style {

    public static final int Theme_YYFace = 2131755318;

    public static final int Theme_YYFaceDialog = 2131755319;

    private R$style() {
    }
}
