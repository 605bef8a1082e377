// Stand-in for the Agoo (Umeng) Vivo push channel (vendor AAR, not served): no Vivo push service here, so
// registering this channel does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
