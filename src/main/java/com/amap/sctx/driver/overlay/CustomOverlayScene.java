/*
 * Holds one scene of custom overlays (bubbles, marks, lines and polygons) and turns it into the
 * JSON the navi view draws. sceneId doubles as the bizType: it is -1 until createOverlayId
 * allocates one from overlayFrom, and is kept afterwards. getOverlayData groups overlays into
 * three sections, with bubbles and marks sharing one. Each section holds a templates object keyed
 * by config name and a params array, and a config shared by several overlays is written only once.
 * Status is read and written under the instance lock because the manager changes it from posted
 * tasks.
 */
package com.amap.sctx.driver.overlay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.driver.overlay.correlation.CustomOverlayBizTypeUtils;
import com.amap.sctx.driver.overlay.correlation.CustomOverlayConstants;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomOverlayScene {
    /** 没绘制 */
    public static final int STATUS_NO_DRAW = 0;
    /** 绘制中 */
    public static final int STATUS_DRAWING = 1;
    /** 绘制完成 */
    public static final int STATUS_DRAW_FINISH = 2;

    /**
     * A copy-on-write list, so getOverlayData and the texture preload can iterate while overlays
     * are added or removed.
     */
    private final CopyOnWriteArrayList<CustomBaseOverlay> mCustomBaseOverlayList = new CopyOnWriteArrayList<>();
    /**
     * The manager overwrites this before createOverlayId, which reads it to allocate the id.
     */
    private int overlayFrom = CustomOverlayConstants.FROM_CUSTOM;
    /**
     * -1 means no bizType has been allocated yet.
     */
    public Integer sceneId = -1;
    private int status = STATUS_NO_DRAW;
    private String routeId;
    private String scene;
    private String businessId;
    private String jsonData;

    public void addCustomOverlay(CustomBaseOverlay overlay) {
        if (overlay == null) {
            return;
        }
        mCustomBaseOverlayList.add(overlay);
    }

    /**
     * Returns early once an id exists, so the id survives a clear and a redraw. overlayFrom must
     * be set before the first call.
     */
    public void createOverlayId() {
        if (sceneId != -1) {
            return;
        }
        sceneId = CustomOverlayBizTypeUtils.getBizType(overlayFrom);
    }

    public CopyOnWriteArrayList<CustomBaseOverlay> getCustomOverlayList() {
        return mCustomBaseOverlayList;
    }

    /**
     * Each section is created on the first overlay of its kind, so absent kinds add no key. For
     * example, two marks sharing one config plus one line give a bubble section with one template
     * and two params, and a line section with one template and one param.
     */
    public String getOverlayData() {
        JSONObject jsonObject = new JSONObject();
        // Removes duplicate configs across all overlay kinds using the configs' equals and
        // hashCode, so a shared config adds one template.
        HashSet<CustomBaseConfig> set = new HashSet<>();
        JSONObject templateSceneData = null;
        JSONArray paramsSceneArray = null;
        JSONObject templateLineData = null;
        JSONObject templatePolygonData = null;
        JSONArray paramsLineArray = null;
        JSONArray paramsPolygonArray = null;
        try {
            // The value is -1 if createOverlayId has not run.
            jsonObject.put("bizType", sceneId);
            for (CustomBaseOverlay overlay : mCustomBaseOverlayList) {
                if (overlay instanceof CustomBubbleOverlay) {
                    if (templateSceneData == null) {
                        templateSceneData = new JSONObject();
                        paramsSceneArray = new JSONArray();
                    }
                    getBubbleScene(set, (CustomBubbleOverlay) overlay, templateSceneData,
                            paramsSceneArray);
                } else if (overlay instanceof CustomMarkOverlay) {
                    if (templateSceneData == null) {
                        templateSceneData = new JSONObject();
                        paramsSceneArray = new JSONArray();
                    }
                    getMarkScene(set, (CustomMarkOverlay) overlay, templateSceneData,
                            paramsSceneArray);
                } else if (overlay instanceof CustomLineOverlay) {
                    if (templateLineData == null) {
                        templateLineData = new JSONObject();
                        paramsLineArray = new JSONArray();
                    }
                    getLineScene(set, (CustomLineOverlay) overlay, templateLineData, paramsLineArray);
                } else if (overlay instanceof CustomPolygonOverlay) {
                    if (templatePolygonData == null) {
                        templatePolygonData = new JSONObject();
                        paramsPolygonArray = new JSONArray();
                    }
                    getPolygonScene(set, (CustomPolygonOverlay) overlay, templatePolygonData, paramsPolygonArray);
                }
            }
            if (templateSceneData != null) {
                JSONArray templateArray = new JSONArray();
                JSONObject templateObject = new JSONObject();
                templateObject.put("templates", templateSceneData).put("params", paramsSceneArray);
                templateArray.put(templateObject);
                jsonObject.put("bubble_guide_template_datas", templateArray);
            }
            if (templateLineData != null) {
                JSONArray lineTemplateArray = new JSONArray();
                JSONObject lineTemplateObject = new JSONObject();
                lineTemplateObject.put("templates", templateLineData).put("params",
                        paramsLineArray);
                lineTemplateArray.put(lineTemplateObject);
                jsonObject.put("line_guide_template_datas", lineTemplateArray);
            }
            if (templatePolygonData != null) {
                JSONArray polygonTemplateArray = new JSONArray();
                JSONObject polygonTemplateObject = new JSONObject();
                polygonTemplateObject.put("templates", templatePolygonData).put("params", paramsPolygonArray);
                polygonTemplateArray.put(polygonTemplateObject);
                jsonObject.put("polygon_guide_template_datas", polygonTemplateArray);
            }
        } catch (Exception e) {
            // On any exception the JSON built so far is still returned, with bizType at least.
            SExceptionLog.e("CustomBubbleOverlay", "CustomOverlayScene-getOverlayData", e);
        }
        return jsonObject.toString();
    }

    /**
     * 构造Bubble模板
     *
     * @param set        配置项
     * @param overlay    Bubble图层
     * @param jsonObject 模板
     * @param jsonArray  参数
     */
    private void getBubbleScene(HashSet<CustomBaseConfig> set, CustomBubbleOverlay overlay,
                                JSONObject jsonObject, JSONArray jsonArray) throws JSONException {
        CustomBubbleOverlay.CustomBubbleConfig bubbleConfig = (CustomBubbleOverlay.CustomBubbleConfig) overlay.getCustomConfig();
        // Only the first overlay using a config writes its template, but every overlay appends its
        // own params entry.
        if (bubbleConfig != null && !set.contains(bubbleConfig)) {
            set.add(bubbleConfig);
            jsonObject.put(bubbleConfig.getConfigName(), bubbleConfig.geTemplateData());
        }
        jsonArray.put(overlay.getParamData());
    }

    /**
     * 构造Marker模板
     *
     * @param set        配置项
     * @param overlay    Marker图层
     * @param jsonObject 模板
     * @param jsonArray  参数
     */
    private void getMarkScene(HashSet<CustomBaseConfig> set, CustomMarkOverlay overlay,
                              JSONObject jsonObject, JSONArray jsonArray) throws JSONException {

        CustomMarkOverlay.CustomMarkConfig markConfig = (CustomMarkOverlay.CustomMarkConfig) overlay
                .getCustomConfig();
        if (markConfig != null && !set.contains(markConfig)) {
            set.add(markConfig);
            jsonObject.put(markConfig.getConfigName(), markConfig.geTemplateData());
        }
        jsonArray.put(overlay.getParamData());
    }

    /**
     * 构造Line模板
     *
     * @param set        配置项
     * @param overlay    Line图层
     * @param jsonObject 模板
     * @param jsonArray  参数
     */
    private void getLineScene(HashSet<CustomBaseConfig> set, CustomLineOverlay overlay,
                              JSONObject jsonObject, JSONArray jsonArray) throws JSONException {
        CustomLineOverlay.CustomLineConfig lineConfig = (CustomLineOverlay.CustomLineConfig) overlay
                .getCustomConfig();
        if (lineConfig != null && !set.contains(lineConfig)) {
            set.add(lineConfig);
            jsonObject.put(lineConfig.getConfigName(), lineConfig.geTemplateData());
        }
        jsonArray.put(overlay.getParamData());
    }

    /**
     * 构造Polygon模板
     *
     * @param set        配置项
     * @param overlay    Polygon图层
     * @param jsonObject 模板
     * @param jsonArray  参数
     */
    private void getPolygonScene(HashSet<CustomBaseConfig> set, CustomPolygonOverlay overlay, JSONObject jsonObject, JSONArray jsonArray) throws JSONException {
        CustomPolygonOverlay.CustomPolygonConfig polygonConfig = (CustomPolygonOverlay.CustomPolygonConfig) overlay.getCustomConfig();

        if (polygonConfig != null && !set.contains(polygonConfig)) {
            set.add(polygonConfig);
            jsonObject.put(polygonConfig.getConfigName(), polygonConfig.geTemplateData());
        }
        jsonArray.put(overlay.getParamData());
    }

    public String getJsonData() {
        // Returns "" when jsonData is null or empty.
        return TextUtils.isEmpty(jsonData) ? "" : jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public int getOverlayFrom() {
        return overlayFrom;
    }

    public void setOverlayFrom(int overlayFrom) {
        this.overlayFrom = overlayFrom;
    }

    public int getSceneId() {
        return sceneId;
    }

    /**
     * Synchronized together with setStatus, because manager tasks and callers may read and write
     * status on different threads.
     */
    public synchronized int getStatus() {
        return status;
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void removeCustomOverlay(CustomBaseOverlay overlay) {
        if (overlay == null) {
            return;
        }
        // Removes the first element equal to overlay; it does nothing if overlay is absent.
        mCustomBaseOverlayList.remove(overlay);
    }

    @NonNull
    @Override
    public String toString() {
        return "CustomOverlayScene{" +
                "mCustomBaseOverlayList=" + mCustomBaseOverlayList +
                ", overlayFrom=" + overlayFrom +
                ", sceneId=" + sceneId +
                ", status=" + status +
                ", routeId='" + routeId + '\'' +
                ", scene='" + scene + '\'' +
                '}';
    }
}
