// Stand-in for the Agoo (Umeng) Meizu push channel (vendor AAR, not served): no Meizu push service here, so
// registering this channel does nothing.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
