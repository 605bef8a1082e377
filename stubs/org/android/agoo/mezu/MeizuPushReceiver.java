// Stand-in for the Agoo (Umeng) Meizu push channel (vendor AAR, not served): no Meizu push service here, so the
// receiver takes the vendor's broadcasts and hands nothing on.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
