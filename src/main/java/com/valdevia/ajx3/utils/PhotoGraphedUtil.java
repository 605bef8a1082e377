package com.valdevia.ajx3.utils;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.valdevia.global.AMapAppGlobal;

import unnamed.Logger2;

/** The flashlight (API 23+): the torch of the first camera that has a flash. */
public class PhotoGraphedUtil {

    public static void switchFlashlight(boolean on) {
        CameraManager manager = (CameraManager) AMapAppGlobal.getApplication().getSystemService(Context.CAMERA_SERVICE);
        try {
            // Only the first camera that has a flash is switched, and the loop stops there.
            for (String id : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    manager.setTorchMode(id, on);
                    return;
                }
            }
        } catch (Exception e) {
            // Camera access errors are logged, not thrown, and the torch is left as it was.
            Logger2.logException(e);
        }
    }
}
