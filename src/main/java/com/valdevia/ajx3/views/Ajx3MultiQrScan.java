/*
 * Provides an AJX view that shows a camera preview, scans several barcodes at once and reports
 * results to JS as events on its bound node. CameraManager3 delivers each scan as a bitmap plus
 * barcodes, and ScanResultPointView overlays them. A single barcode goes straight to scanSuccess;
 * with several, the point the user taps goes there. scanSuccess turns off the flash, releases the
 * camera, removes the preview and viewfinder, then fires "scanSuccessRes". A refused camera
 * permission fires the same event with code 0. Attribute, size, style and binding calls are
 * forwarded to AjxWidgetProperty.
 */
package com.valdevia.ajx3.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;

import com.autonavi.minimap.ajx3.IPageLifeCircleView;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;
import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.multiscan.view.ScanResultPointView;
import com.valdevia.multiscan.view.ViewfinderView;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AjxWidgetProperty;
import unnamed.CameraManager3;
import unnamed.PermissionManager;
import unnamed.PermissionManager2;
import unnamed.PermissionResult;
import unnamed.ScanConfig;
import unnamed.ScanResultCallback;

/**
 * AJX3多码展示
 *
 */
@SuppressLint("ViewConstructor")
public class Ajx3MultiQrScan extends FrameLayout implements ViewExtension, IPageLifeCircleView {
    /**
     * Sent without content when the user taps the frozen result background.
     */
    private static final String EVENT_NAME_SCAN_MULTI_PAUSE = "scanMultiQRPause";
    private static final String EVENT_NAME_SCAN_SUCCESS_RES = "scanSuccessRes";
    private final Context mContext;
    /**
     * Holds the node binding and properties; its node id addresses every event sent to JS.
     */
    private AjxWidgetProperty mProperty;

    //成员变量
    private FrameLayout mRelativeLayout;
    private PreviewView mPreviewView;
    private ViewfinderView mViewfinderView;
    private ScanResultPointView mScanResultPointView;

    /**
     * Built once in initConfig and shared by the camera manager, viewfinder and result overlay.
     */
    private ScanConfig mScanConfig;
    private CameraManager3 mCameraManager;
    private final IAjxContext mIAjxContext;


    public Ajx3MultiQrScan(@NonNull IAjxContext ajxContext) {
        super(ajxContext.getNativeContext());
        mIAjxContext = ajxContext;
        mContext = mIAjxContext.getNativeContext();
        // The order matters: initCamera needs mScanConfig and mPreviewView from the two earlier
        // steps. requestCameraPermission may start the camera or send an event at once, so
        // mCameraManager, mRelativeLayout and mProperty must already exist.
        initConfig();
        initView(ajxContext.getNativeContext());
        initCamera();
        mProperty = new AjxWidgetProperty(this, ajxContext);
        requestCameraPermission();
    }

    private JSONObject assembleJson(int code, String resStr) {
        JSONObject data = new JSONObject();
        // A JSONException is ignored, so the returned object may lack fields.
        try {
            data.put("code", code);
            data.put("resStr", resStr);
        } catch (JSONException e) {
        }
        return data;
    }

    private void callbackToAjx(String eventName, String res) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        EventInfo.Builder builder = new EventInfo.Builder();
        builder.setNodeId(mProperty.getNodeId());
        builder.setEventName(eventName);
        // Only the success event carries content. "ABC123" gives code 1 with resStr "ABC123",
        // while the permission-denial call passes an empty string and gets code 0.
        if (TextUtils.equals(eventName, EVENT_NAME_SCAN_SUCCESS_RES)) {
            JSONObject js = assembleJson(TextUtils.isEmpty(res) ? 0 : 1, res);
            builder.setContent(js);
        }
        EventInfo info = builder.build();
        mIAjxContext.invokeJsEvent(info);
    }

    private void closeLight() {
        if (mCameraManager == null) {
            return;
        }
        mCameraManager.closeFlashLight();
    }

    /**
     * 初始化相机
     */
    private void initCamera() {
        mCameraManager = new CameraManager3(mContext, mPreviewView);
        mCameraManager.setScanConfig(mScanConfig);
        mCameraManager.setScanResultCallback(new ScanResultCallback() {
            @Override
            public void onScanResult(Bitmap bitmap, List<Barcode> barcodes) {
                // The overlay is shown for every result. With exactly one barcode the scan
                // completes at once; with two or more it waits for onResultPointClick.
                mScanResultPointView.showResults(barcodes, bitmap);
                mScanResultPointView.setVisibility(VISIBLE);
                if (barcodes != null && barcodes.size() == 1) {
                    scanSuccess(barcodes.get(0).getDisplayValue());
                }
            }
        });
    }

    private void initConfig() {
        ScanConfig.ScanConfigBuilder configBuilder = new ScanConfig.ScanConfigBuilder();
        configBuilder.setPlayBeep(false);
        configBuilder.setVibrate(false);
        configBuilder.setShowAlbum(false);
        // Multi-code mode is on; beep, vibration and album entry are off.
        configBuilder.setMultiCodeEnabled(true);
        mScanConfig = configBuilder.build();
    }

    private void initView(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this FrameLayout, so the findViewById calls below look up children of this
        // view.
        inflater.inflate(R.layout.multi_qr_scan_layout, this, true);
        //绑定视图
        mRelativeLayout = findViewById(R.id.rl_act_root);
        mPreviewView = findViewById(R.id.previewView);
        mPreviewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
        mViewfinderView = findViewById(R.id.viewfinderView);
        mScanResultPointView = findViewById(R.id.result_point_view);
        mScanResultPointView.setOnResultPointClickListener(new ScanResultPointView.OnResultPointClickListener() {
            @Override
            public void onBackgroundClick() {
                // 底片被点击 暂停扫码
                callbackToAjx(EVENT_NAME_SCAN_MULTI_PAUSE, "");
            }

            @Override
            public void onResultPointClick(String code) {
                scanSuccess(code);
            }

            @Override
            public void onCancel() {
                // 退出扫码 回复预览
                mCameraManager.setScanEnabled(true);
                mScanResultPointView.clearResults();
                mScanResultPointView.setVisibility(GONE);
            }
        });
        mViewfinderView.setScanConfig(mScanConfig);
        mScanResultPointView.setScanConfig(mScanConfig);
    }

    private boolean isHasCameraPermission() {
        // Checked against the application context rather than the view's own context.
        return PermissionManager2.getInstance().hasPermission(AMapAppGlobal.getApplication(), Manifest.permission.CAMERA);
    }

    private void openLight() {
        if (mCameraManager == null) {
            return;
        }
        mCameraManager.openFlashLight();
    }

    private void requestCameraPermission() {
        if (isHasCameraPermission()) {
            mCameraManager.startCamera();
            mRelativeLayout.setVisibility(VISIBLE);
        } else {
            Activity activity = AMapAppGlobal.getTopActivity();
            // With no foreground activity the request is dropped: the camera is not started and no
            // event reaches JS.
            if (activity == null) {
                return;
            }
            PermissionManager2.getInstance().requestPermission(activity, Manifest.permission.CAMERA, new PermissionManager.PermissionResultHandler() {
                @Override
                public void onResult(PermissionResult permissionResult) {
                    // Any denial reports failure through the success event with an empty result.
                    // Only a full grant starts the camera and shows the root layout.
                    if (!permissionResult.hasNoDenied()) {
                        callbackToAjx(EVENT_NAME_SCAN_SUCCESS_RES, "");
                    } else {
                        mCameraManager.startCamera();
                        mRelativeLayout.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    private void scanSuccess(String qr) {
        // Empty codes are ignored and leave the scanner state untouched.
        if (TextUtils.isEmpty(qr)) {
            return;
        }
        closeLight();
        mViewfinderView.stopScanAnimation();
        // The camera is released and the viewfinder and preview are detached from the root before
        // JS is told, so the event follows the teardown.
        mCameraManager.releaseCamera();
        mRelativeLayout.removeView(mViewfinderView);
        mRelativeLayout.removeView(mPreviewView);
        callbackToAjx(EVENT_NAME_SCAN_SUCCESS_RES, qr);
    }

    @Override
    public void bind(AjxDomNode domNode) {
        mProperty.bind(domNode);
    }

    @Override
    public void bindStrictly(long nodePtr) {
        mProperty.bindStrictly(nodePtr);
    }

    /**
     * 设置闪光灯开关 true开 false关
     */
    public void flashLightAction(final boolean isOpen) {
        // Both branches tolerate a missing camera manager through openLight and closeLight.
        if (isOpen) {
            openLight();
        } else {
            closeLight();
        }
    }

    @Override
    public Object getAttribute(String attribute) {
        return mProperty.getAttribute(attribute);
    }

    @Override
    public BaseProperty getProperty() {
        return mProperty;
    }

    @Override
    public float getSize(String attribute) {
        return mProperty.getSize(attribute);
    }

    @Override
    public Object getStyle(int stylemask) {
        return mProperty.getStyle(stylemask);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lets the property object draw after the default view drawing.
        mProperty.onDraw(canvas);
    }

    @Override
    public void onNewIntent() {

    }

    @Override
    public void onPageDestroy() {
        // Releases the camera when the hosting page is destroyed.
        if (mCameraManager == null) {
            return;
        }
        mCameraManager.releaseCamera();
    }

    @Override
    public void onPageResume(boolean isMain) {

    }

    @Override
    public void onPageStop(boolean isMain) {

    }

    /**
     * 再次扫描二维码
     */
    public void restartScan() {
        if (mCameraManager == null) {
            return;
        }
        // Restart is a stop followed by a start on the same manager; stopScan performs only the
        // first half.
        mCameraManager.stopCamera();
        mCameraManager.startCamera();
    }

    @Override
    public void setAttribute(String attribute, Object value, boolean force, boolean refresh, boolean animation, boolean bDirect) {
        mProperty.updateAttribute(attribute, value, force, refresh, animation, bDirect);
    }

    @Override
    public void setSize(String attribute, float value, boolean force, boolean refresh, boolean animation, boolean bDirect) {
        mProperty.updateSize(attribute, value, force, refresh, animation, bDirect);
    }

    @Override
    public void setStyle(int stylemask, int attribute, Object value, boolean force, boolean refresh, boolean animation, boolean bDirect) {
        mProperty.updateStyle(stylemask, attribute, value, force, refresh, animation, bDirect);
    }

    //停止扫描二维码
    public void stopScan() {
        if (mCameraManager == null) {
            return;
        }
        mCameraManager.stopCamera();
    }

    @Override
    public void updateDiffProperty() {
        mProperty.updateDiffProperty();
    }

    /**
     * 调整扫描区域 left 距离屏幕左边的距离 top 距离屏幕顶边的距离
     */
    public void updateScanPadding(final int left, final int top) {
        // Only the viewfinder frame moves; the left and top offsets are passed through unchanged.
        mViewfinderView.setOffsets(left, top);
    }
}
