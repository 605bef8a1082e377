// Stand-in for the AJX engine's camera holder for scan views (not in the tree): keeps the context
// that scan views open the camera with.
package com.google.zxing.ajx3;

import android.content.Context;

public class AjxCameraManager {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
