// Stand-in for the Agoo (Umeng) Xiaomi push channel (vendor AAR, not served): no Xiaomi push service here, so
// registering this channel does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
