// Stand-in for the map SDK's camera module (com.autonavi.gdtaojin.camera): the file path of a photo
// the camera screen handed back as a uri.
package com.autonavi.gdtaojin.camera;

import android.net.Uri;

public class CameraInterface {
    /** A file uri's path; null for any other uri (the camera screen only hands back files). */
    public static String getPicturePathByURI(Uri uri) {
        return uri != null && "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }
}
