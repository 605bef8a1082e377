// Stand-in for the map app's camera module (com.autonavi.gdtaojin.camera, not in the tree): which camera
// APIs the running Android version has.
package com.autonavi.gdtaojin.camera;

import android.os.Build;

public final class ApiChecker {
    public static final boolean AT_LEAST_8 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    public static final boolean AT_LEAST_10 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    /** Camera.getNumberOfCameras() and Camera.open(id): API 9. */
    public static final boolean HAS_GET_CAMERA_NUMBER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    /** Camera.AutoFocusMoveCallback: API 16. */
    public static final boolean HAS_AUTO_FOCUS_MOVE_CALLBACK = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
}
