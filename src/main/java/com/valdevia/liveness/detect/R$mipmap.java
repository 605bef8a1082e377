/*
 * Holds integer resource ids for two mipmap images.
 */
package com.valdevia.liveness.detect;

public final class R$mipmap {

    public static final int yyface_back = 2131558410;

    public static final int yyface_guide1 = 2131558411;

    private R$mipmap() {
    }
}
