// Stand-in for the Agoo (Umeng) Huawei push channel (vendor AAR, not served): no Huawei push service here, so
// registering this channel does nothing.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
