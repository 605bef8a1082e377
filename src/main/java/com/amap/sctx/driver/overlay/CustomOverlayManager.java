/*
 * Draws, refreshes and clears custom map overlays on the navi view through one shared instance.
 * The public entry points check their input on the calling thread, then post the real work to the
 * overlay thread of ThreadPoolManager. Adds that arrive before setSCTXNaviViewInitFinish are
 * parked in a pending list and replayed once init is marked. A draw preloads textures and hands
 * the scene's JSON from CustomOverlayScene.getOverlayData to setCommonOverlayData. A clear sends a
 * JSON carrying only the scene's bizType and an empty line list. Outcomes go to the navi listeners
 * as add, remove or update, while the scene's status moves between no-draw, drawing and
 * draw-finish.
 */
package com.amap.sctx.driver.overlay;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.sctx.SCTXNaviView;
import com.amap.sctx.driver.overlay.correlation.CustomOverlayBizTypeUtils;
import com.amap.sctx.driver.overlay.correlation.CustomOverlayConstants;
import com.amap.sctx.driver.overlay.image.TextureImageLoader;
import com.amap.sctx.service.impl.NaviServiceManager;
import com.amap.sctx.service.interfaces.SCTXAMapNaviListener;
import com.amap.sctx.utils.ThreadPoolManager;
import com.cynetia.log.SLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CustomOverlayManager {
    private SCTXNaviView mSCTXNaviView = null;
    /**
     * Set to true only by the overlay-thread task in setSCTXNaviViewInitFinish and back to false
     * by destroy. It decides whether an add draws at once or is queued.
     */
    private final AtomicBoolean mIsInit = new AtomicBoolean(false);
    /**
     * These codes pick the listener callback in resultCustomOverlayListener and tag the validation
     * log key.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_REMOVE = 2;
    private static final int TYPE_UPDATE = 3;
    /**
     * Scenes added before init, each paired with its source. They are replayed and then emptied by
     * setSCTXNaviViewInitFinish.
     */
    private final List<Pair<CustomOverlayScene, Integer>> mCustomOverlayList = new CopyOnWriteArrayList<>();

    /**
     * The holder class is initialised by the JVM on the first getInstance call, so the single
     * instance is created lazily and only once.
     */
    public static class CustomOverlayManagerHolder {
        private final static CustomOverlayManager INSTANCE = new CustomOverlayManager();

        private CustomOverlayManagerHolder() {
        }
    }

    private CustomOverlayManager() {

    }

    public static CustomOverlayManager getInstance() {
        return CustomOverlayManagerHolder.INSTANCE;
    }

    public boolean isSetSCTXNaviView() {
        return mSCTXNaviView != null;
    }

    public void setSCTXNaviView(SCTXNaviView sctxNaviView) {
        mSCTXNaviView = sctxNaviView;
    }

    /**
     * Clears the view, the init flag and every biz type list. Until setSCTXNaviView is called
     * again, checkOverlayInvalid rejects all add, clear and update calls.
     */
    public void destroy() {
        if (mSCTXNaviView != null) {
            mSCTXNaviView = null;
        }
        mIsInit.set(false);
        CustomOverlayBizTypeUtils.clearAllBizTypeList();
    }

    /**
     * 增加直接自定义图层数据(去除自定义方式实现)
     *
     * @param customOverlay 自定义图层数据
     * @param overlayFrom   图层来源
     */
    public void addCustomOverlay(CustomOverlayScene customOverlay, int overlayFrom) {
        // An invalid scene is reported to listeners as a failed TYPE_ADD before any task is
        // posted.
        if (checkOverlayInvalid(customOverlay, TYPE_ADD)) {
            return;
        }
        ThreadPoolManager.getInstance().postOverlay(() -> {
            // Before init the scene is queued with its status unchanged. The replay later
            // re-enters the public method, so it passes these same checks again.
            if (!mIsInit.get()) {
                mCustomOverlayList.add(new Pair<>(customOverlay, overlayFrom));
                return;
            }
            // A scene that is drawing or drawn is refused, so re-adding needs a clear first, or
            // updateCustomOverlay for a redraw.
            if (customOverlay.getStatus() != CustomOverlayScene.STATUS_NO_DRAW) {
                resultCustomOverlayListener(customOverlay, TYPE_ADD, false, "overlay has been draw");
                return;
            }
            // The source must be set before createOverlayId, because the bizType allocation reads
            // it.
            customOverlay.setOverlayFrom(overlayFrom);
            customOverlay.setStatus(CustomOverlayScene.STATUS_DRAWING);
            addCustomOverlay(customOverlay, false);
        });
    }

    /**
     * 创建一个点标记
     *
     * @param bitmapDescriptor 图标信息
     * @param latLng           经纬度
     * @param anchorX          x偏移，有效值0,1;
     * @param anchorY          y偏移，有效值0,1;
     */
    public CustomOverlayScene addMapMark(BitmapDescriptor bitmapDescriptor, LatLng latLng, float anchorX, float anchorY) {
        Bitmap bitmap = bitmapDescriptor.getBitmap();
        if (bitmap == null) {
            return null;
        }
        // Builds a scene holding a single mark at latLng, whose params carry the bitmap, the
        // anchor and the descriptor's width and height.
        CustomMarkOverlay customMarkOverlay = new CustomMarkOverlay();
        customMarkOverlay.longitude = latLng.longitude;
        customMarkOverlay.latitude = latLng.latitude;
        CustomMarkOverlay.CustomMarkConfig customMarkConfig = new CustomMarkOverlay.CustomMarkConfig();
        CustomMarkParams customMarkParams = new CustomMarkParams.Builder(bitmap)
                .anchor(anchorX, anchorY)
                .width(bitmapDescriptor.getWidth())
                .height(bitmapDescriptor.getHeight())
                .build();
        customMarkConfig.setCustomParams(customMarkParams);
        customMarkOverlay.setCustomConfig(customMarkConfig);
        CustomOverlayScene mapMarkScene = new CustomOverlayScene();
        mapMarkScene.addCustomOverlay(customMarkOverlay);
        // The map source also feeds the biz type allocation in createOverlayId. Returns the scene
        // before drawing finishes, and returns null when the descriptor has no bitmap.
        CustomOverlayManager.getInstance().addCustomOverlay(mapMarkScene, CustomOverlayConstants.FROM_MAP);
        return mapMarkScene;
    }

    /**
     * 根据传入bizType清除所有该type下的图层信息
     *
     * @param bizType 图层type类型
     */
    public void clearAllOverlayData(int bizType) {
        // Sends one clear JSON for each allocated type under bizType, then drops the list. If the
        // view is null mid-loop, those types are skipped, but the list is still cleared.
        ThreadPoolManager.getInstance().postOverlay(() -> {
            CopyOnWriteArrayList<Integer> bizList = CustomOverlayBizTypeUtils.getBizTypeList(bizType);
            if (bizList != null) {
                for (Integer type : bizList) {
                    String clearData = getClearBizTypeJson(type);
                    SCTXNaviView naviView = mSCTXNaviView;
                    if (naviView != null) {
                        naviView.setCommonOverlayData(clearData);
                    }
                }
                CustomOverlayBizTypeUtils.clearBizTypeList(bizType);
            }
        });
    }

    /**
     * For example, type 5 yields {"bizType": 5, "line_guide_template_datas": []}, which replaces
     * that layer's data with an empty line list.
     */
    private String getClearBizTypeJson(Integer type) {
        return "{\n" +
                "    \"bizType\": " + type + ",\n" +
                "    \"line_guide_template_datas\": []\n" +
                "}";
    }

    /**
     * 清除所有自定义绘制数据
     *
     * @param customOverlay 自定义图层
     */
    public void clearCustomOverlay(CustomOverlayScene customOverlay) {
        // An invalid scene is reported to listeners as a failed TYPE_REMOVE.
        if (checkOverlayInvalid(customOverlay, TYPE_REMOVE)) {
            return;
        }
        ThreadPoolManager.getInstance().postOverlay(() -> {
            // Before init, or for a scene never drawn, the clear is dropped without any listener
            // callback.
            if (!mIsInit.get()) {
                return;
            }
            if (customOverlay.getStatus() == CustomOverlayScene.STATUS_NO_DRAW) {
                return;
            }

            clearCustomOverlay(customOverlay, false);
        });
    }

    /**
     * 刷新bizType图层图片(文本内容刷新请重新addCustomOverlay)
     *
     * @param customOverlay 自定义图层
     */
    public void updateCustomOverlay(CustomOverlayScene customOverlay) {
        if (checkOverlayInvalid(customOverlay, TYPE_UPDATE)) {
            return;
        }
        // reloadOverlay does not check status, so a scene in any state is cleared and then redrawn
        // if the clear succeeds.
        ThreadPoolManager.getInstance().postOverlay(() -> reloadOverlay(customOverlay));
    }

    /**
     * 设置SctxView初化完成
     */
    public void setSCTXNaviViewInitFinish() {
        SLog.i("sctxOverlay", "setSCTXNaviViewInitFinish", "");
        // The flag is set inside a posted task, so adds posted earlier have already run and queued
        // themselves. Each queued add is then posted again through the public method, and the list
        // is cleared.
        ThreadPoolManager.getInstance().postOverlay(() -> {
            mIsInit.set(true);
            for (Pair<CustomOverlayScene, Integer> item : mCustomOverlayList) {
                addCustomOverlay(item.first, item.second);
            }
            mCustomOverlayList.clear();
        });
    }

    /**
     * 刷新图层，清除时不回调移除结果
     *
     * @param customOverlay 自定义图层
     */
    private void reloadOverlay(CustomOverlayScene customOverlay) {
        // Without init the refresh is silently skipped.
        if (!mIsInit.get()) {
            return;
        }
        // Passing true suppresses the remove callback. The redraw runs, and reports TYPE_UPDATE,
        // only when the view accepted the clear; otherwise the status stays no-draw and no update
        // callback fires.
        boolean removeResult = clearCustomOverlay(customOverlay, true);
        if (removeResult) {
            addCustomOverlay(customOverlay, true);
        }
    }

    private boolean checkOverlayInvalid(CustomOverlayScene customOverlay, int type) {
        // Returns true to reject. A scene with no overlays counts as invalid, and a null scene is
        // passed to listeners as null.
        if (mSCTXNaviView == null || customOverlay == null || customOverlay.getCustomOverlayList().size() == 0) {
            resultCustomOverlayListener(customOverlay, type, false, "mSCTXNaviView|customOverlay null");
            logCustomOverlay(false, "CustomOverlay-" + type, "mSCTXNaviView null:" + (mSCTXNaviView == null)
                    + "|customOverlay null:" + (customOverlay == null));
            return true;
        }
        return false;
    }

    private void addCustomOverlay(CustomOverlayScene customOverlay, boolean isReload) {
        // Allocates a bizType only on the first draw. A reload keeps the same sceneId, so later
        // clears target the same layer.
        customOverlay.createOverlayId();
        // Textures are put into TextureImageLoader's memory before the JSON reaches the view. The
        // boolean result is not used.
        preLoadTexture(customOverlay, isReload);
        String overlayData = customOverlay.getOverlayData();
        if (!TextUtils.isEmpty(overlayData)) {
            // The field is read once into a local, so a destroy on another thread cannot null it
            // between the check and the call.
            SCTXNaviView naviView = mSCTXNaviView;
            if (naviView == null) {
                resultCustomOverlayListener(customOverlay, isReload ? TYPE_UPDATE : TYPE_ADD, false, "mSCTXNaviView null");
                customOverlay.setStatus(CustomOverlayScene.STATUS_NO_DRAW);
                return;
            }
            int ret = naviView.setCommonOverlayData(overlayData);
            // A return value of 1 from setCommonOverlayData means the view accepted the data.
            if (ret == 1) {
                //成功
                resultCustomOverlayListener(customOverlay, isReload ? TYPE_UPDATE : TYPE_ADD, true, "code: " + ret);
                logCustomOverlay(true, "addCustomOverlay", overlayData);
            } else {
                //失败
                resultCustomOverlayListener(customOverlay, isReload ? TYPE_UPDATE : TYPE_ADD, false, "code: " + ret);
                logCustomOverlay(false, "addCustomOverlay", "result:" + ret);
            }
            // Status becomes draw-finish even when ret is not 1, so the add path's status check
            // refuses the scene until it is cleared.
            customOverlay.setStatus(CustomOverlayScene.STATUS_DRAW_FINISH);
        }
    }

    /**
     * Returns true only when the view returned 1 for the clear, and only then is the bizType
     * released for the scene's source. Status is reset to no-draw in every case, including when
     * the view is null.
     */
    private boolean clearCustomOverlay(CustomOverlayScene customOverlay, boolean isReload) {
        boolean result = false;
        String data = getClearBizTypeJson(customOverlay.getSceneId());
        SCTXNaviView naviView = mSCTXNaviView;
        if (!TextUtils.isEmpty(data) && naviView != null) {
            int ret = naviView.setCommonOverlayData(data);
            if (ret == 1) {
                result = true;
            }
            if (result) {
                CustomOverlayBizTypeUtils.removeBizType(customOverlay.getSceneId(), customOverlay.getOverlayFrom());
            }
            logCustomOverlay(result, "clearCustomOverlay", "errorCode:" + ret);
            // During a reload the remove callback is withheld; the add step reports TYPE_UPDATE
            // instead.
            if (!isReload) {
                resultCustomOverlayListener(customOverlay, TYPE_REMOVE, result, "errorCode:" + ret);
            }
        }
        customOverlay.setStatus(CustomOverlayScene.STATUS_NO_DRAW);
        return result;
    }

    /**
     * Success is logged at info level, and failure as a warning with "-Error" appended to the key.
     */
    private void logCustomOverlay(boolean result, String key, String value) {
        if (result) {
            SLog.i("sctxOverlay", key, value);
        } else {
            SLog.w("sctxOverlay", key + "-Error", value);
        }
    }

    /**
     * 预加载图标，图片资源
     *
     * @param customOverlay 自定义图层
     */
    private boolean preLoadTexture(CustomOverlayScene customOverlay, boolean upData) {
        // Each overlay's own params and its related params (otherParamsList) are both preloaded.
        for (CustomBaseOverlay overlay : customOverlay.getCustomOverlayList()) {
            CustomBaseConfig customBaseConfig = overlay.getCustomConfig();
            //预加载图层图片
            preLoadTextureToArray(customBaseConfig.customParamsList);
            //预加载关联图层图片
            preLoadTextureToArray(customBaseConfig.otherParamsList);
        }
        return true;
    }

    /**
     * 预加载图标，图片资源
     *
     * @param paramsList 图层参数列表
     */
    private void preLoadTextureToArray(ArrayList<CustomBaseParams> paramsList) {
        if (paramsList != null && paramsList.size() > 0) {
            for (CustomBaseParams textParams : paramsList) {
                // A supplied bitmap is stored under the key from createTextureUrl. If there is no
                // bitmap or storing fails, textureUrl is loaded instead. Bubble params also load
                // each XML texture URL. Failures are only logged.
                boolean preLoadResult = false;
                if (textParams.textureBitmap != null) {
                    String textureUrl = textParams.createTextureUrl();
                    preLoadResult = TextureImageLoader.getInstance()
                            .addImageToMemory(textureUrl, textParams.textureBitmap);
                }
                if (!preLoadResult && !TextUtils.isEmpty(textParams.textureUrl)) {
                    preLoadResult = TextureImageLoader.getInstance()
                            .loadImageToMemory(textParams.textureUrl);
                    if (!preLoadResult) {
                        logCustomOverlay(false, "preLoadTexture", "loadTexture error:" + textParams.textureUrl);
                    }
                }

                if (textParams instanceof CustomBubbleParams) {
                    List<String> xmlUrlList = ((CustomBubbleParams) textParams).getXmlTextureUrlList();
                    for (String xmlUrl : xmlUrlList) {
                        boolean xmlPreLoad = TextureImageLoader.getInstance().loadImageToMemory(xmlUrl);
                        if (!xmlPreLoad) {
                            logCustomOverlay(false, "preLoadTexture", "loadXmlImage error:" + xmlUrl);
                        }
                    }
                }
            }
        }
    }

    /**
     * 监听添加自定义Overlay结果
     *
     * @param customOverlay 自定义图层
     * @param success       true 成功，false失败
     * @param source        错误信息
     */
    private void resultCustomOverlayListener(CustomOverlayScene customOverlay, int type, boolean success, String source) {
        // A null listener is skipped, and a type other than the three codes triggers no callback.
        List<SCTXAMapNaviListener> mAMapNaviListeners = NaviServiceManager.getInstance().getsAMapNaviListeners();
        for (SCTXAMapNaviListener listener : mAMapNaviListeners) {
            if (listener != null) {
                switch (type) {
                    case TYPE_ADD:
                        listener.onDrawOverlay(customOverlay, success, source);
                        break;
                    case TYPE_REMOVE:
                        listener.onRemoveOverlay(customOverlay, success, source);
                        break;
                    case TYPE_UPDATE:
                        listener.onUpdateOverlay(customOverlay, success, source);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
