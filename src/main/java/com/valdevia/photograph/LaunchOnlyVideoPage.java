/*
 * Hosts a page, marked with the transparent page theme, that records a single MP4 clip. On attach
 * it shows the gallery layout, parseArguments forces launchType to 2, and createPresenter supplies
 * the presenter the base page works with. requestCameraPermissions asks for camera and microphone
 * access and, only when nothing is denied, calls startVideoRecord, which builds the recording
 * settings and state callbacks and launches the video picker with request code 4098.
 */
package com.valdevia.photograph;

import android.Manifest;
import android.content.Context;

import com.autonavi.minimap.common.R;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import unnamed.PickerListener;
import unnamed.SelectionBuilder;
import unnamed.PickerHost;
import unnamed.LaunchOnlyVideoPresenter;
import unnamed.PermissionManager;
import unnamed.AppConfig;
import unnamed.PickerOption;
import unnamed.MediaType2;
import unnamed.PermissionResult;
import unnamed.PermissionManager2;
import unnamed.StateListener;
import unnamed.ErrorLog;

public class LaunchOnlyVideoPage extends LaunchBasePage<LaunchOnlyVideoPresenter> implements PageTheme.Transparent {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setContentView(R.layout.launch_gallery_fragment);
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        // Assigned after super.parseArguments() so that 2 overrides whatever launchType the base
        // parsing leaves behind.
        launchType = 2;
    }

    @Override
    public LaunchOnlyVideoPresenter createPresenter() {
        return new LaunchOnlyVideoPresenter(this);
    }

    /**
     * 申请摄像头权限
     */
    public void requestCameraPermissions() {
        // Re-runs argument parsing so launchType is 2 before recording starts, even when this
        // method is the first one called.
        parseArguments();

        PermissionManager2.getInstance().requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionManager.PermissionResultHandler() {
            @Override
            public void onResult(PermissionResult result) {
                // If either permission is denied, nothing further happens: no recording starts and
                // no message is shown.
                if (result.hasNoDenied()) {
                    startVideoRecord();
                }
            }
        });

    }

    /**
     * 开始摄像
     */
    public void startVideoRecord() {
        // 自定义配置Video
        PickerListener config = new PickerListener();
        config.setMimeTypes(MediaType2.of(MediaType2.MP4)); // 选择mp4 格式的视频
        config.setFrameRate(30);
        config.setMinDuration(1000);
        config.setSectionDuration(1000, 2000);
        config.setBitRate(2000000);
        SelectionBuilder start = PickerHost.from(getActivity())
                .newSelectionBuilder(MediaType2.ofVideo());
        start.setRecordConfig(config);
        start.setStateListener(new StateListener() {
            @Override
            public void onStart() {
                ErrorLog.showToast("\u8bf7\u957f\u6309\u62cd\u6444");
            }

            @Override
            public void onStateChanged(int i) {
                // The value passed in is shown in the toast as a number of seconds.
                ErrorLog.showToast("\u89c6\u9891\u5f55\u5236\u6700\u957f\u4ec5\u652f\u6301" + i + "s");
            }

            @Override
            public void onError(int i) {
                ErrorLog.showToast("\u62cd\u6444\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
            }
        });
        start.setSaveOption(new PickerOption(false, "com.zhongjh.cameraapp.fileprovider", AppConfig.getStoragePath()
                + "/video" + "/tmp"));
        start.setMaxSelectable(1, 1, 1);
        // Request code 4098 tags this launch, so the picker's result comes back with that code.
        start.forResult(4098);
    }

    @Override
    public boolean shouldWriteExif() {
        return false;
    }
}
