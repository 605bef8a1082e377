// Stand-in for the Agoo (Umeng) Oppo push channel (vendor AAR, not served): no Oppo push service here, so
// registering this channel does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
