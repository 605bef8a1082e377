// Stand-in for the map SDK's camera module (com.autonavi.gdtaojin.camera): the folder that the
// camera screen saves its photos in.
package com.autonavi.gdtaojin.camera;

public class CameraConst {
    public static String FOLDER_NAME;
}
