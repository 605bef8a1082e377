/*
 * Opens the camera directly, with no chooser: reloadView parses the parameters, then runs the
 * CAMERA permission check that leads to launchCamera. When an example JSON is supplied, the camera
 * is started with it; otherwise the base startCamera is used. Results are always marked as source
 * 2 and carry no EXIF location. cameraStarted is set by parseArguments and cleared by
 * resetCameraStarted; finishIfNotStarted closes the page only while it is clear.
 */
package com.valdevia.photograph;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;

import com.autonavi.minimap.common.R;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import java.io.File;

import org.json.JSONObject;

import unnamed.CameraLauncher;
import unnamed.CameraPermissionGuide;
import unnamed.FileUtil2;
import unnamed.LaunchOnlyCameraPresenter;
import unnamed.Page2;
import unnamed.PermissionManager2;
import unnamed.ToastHelper;

public class LaunchOnlyCameraPage extends LaunchBasePage<LaunchOnlyCameraPresenter> implements PageTheme.Transparent {
    public JSONObject exampleObject;
    public boolean cameraStarted = false;
    public boolean showAlbumAccess = false;
    public String permissionDesc = "";


    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        setContentView(R.layout.launch_only_camera_fragment);
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        // Set after super so that camera results carry source 2 from the start.
        source = 2;
        exampleObject = (JSONObject) pageParams.getObject("example");
        // Marks the page as started so that finishIfNotStarted leaves it open until
        // resetCameraStarted is called.
        cameraStarted = true;
        showAlbumAccess = pageParams.getBoolean("isShowAlbumAccess");
        permissionDesc = pageParams.getString("permissionDesc");
    }

    public final void launchCamera() {
        try {
            String savePath = FileUtil2.getPictureTempDir() + File.separator + businessName;
            if (exampleObject != null) {
                // The example is passed to the launcher as a JSON string, with request code 4096
                // so the result reaches handleCameraResult.
                CameraLauncher.startCameraWithExample(savePath, getActivity(), 4096, new com.valdevia.global.Callback<Object>() {
                    @Override
                    public void callback(Object obj) {

                    }

                    @Override
                    public void error(Throwable throwable, boolean b) {
                    }
                }, exampleObject.toString());
            } else {
                startCamera(savePath, showAlbumAccess);
            }
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast("您设备上的照相机功能异常，请确认。");
        }
    }

    /**
     * Granted opens the camera; a permanent denial shows the guide; otherwise the prompt's grant
     * opens the camera, while a denial does nothing further.
     */
    public void requestCameraPermission(Page2 page) {
        if (page == null) {
            return;
        }
        if (PermissionManager2.getInstance().hasPermission(getContext(), Manifest.permission.CAMERA)) {
            launchCamera();
        } else {
            if (PermissionManager2.getInstance().isPermanentlyDenied(Manifest.permission.CAMERA)) {
                //权限被拒绝，不再提示
                CameraPermissionGuide.show(page);
            } else {
                PermissionManager2.getInstance().requestPermission(getActivity()
                        , Manifest.permission.CAMERA, permissionDesc, permissionResult -> {
                            if (permissionResult.isGranted()) {
                                launchCamera();
                            }
                        });
            }
        }
    }

    @Override
    public boolean shouldWriteExif() {
        return false;
    }

    @Override
    public LaunchOnlyCameraPresenter createPresenter() {
        return new LaunchOnlyCameraPresenter(this);
    }

    public void resetCameraStarted() {
        cameraStarted = false;
    }

    /**
     * Closes the page only after resetCameraStarted has cleared the flag.
     */
    public void finishIfNotStarted() {
        if (!cameraStarted) {
            this.finish();
        }
    }

    public void reloadView() {
        parseArguments();
        requestCameraPermission(LaunchOnlyCameraPage.this);
    }
}
