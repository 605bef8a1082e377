/*
 * Test service that reads and exercises driver state. It rebuilds a driver info from DriverParams,
 * starts restriction requests on the network pool, and draws restriction rules as map overlays.
 * Drawing uses the manager's cached restriction info when present; otherwise it fetches on the
 * network pool and draws from the success callback. Each rule's point strings are parsed into JSON
 * arrays of lon/lat objects, then become textured lines and filled polygons in one scene per rule.
 * It also forwards location refreshes, clears a stored proxy preference and returns the cached
 * restriction info as text.
 */
package com.amap.sctx.service.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.driver.location.DriverLocationManager;
import com.amap.sctx.driver.overlay.CustomLineOverlay;
import com.amap.sctx.driver.overlay.CustomLineParams;
import com.amap.sctx.driver.overlay.CustomOverlayManager;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.driver.overlay.CustomPolygonOverlay;
import com.amap.sctx.driver.overlay.correlation.CustomOverlayConstants;
import com.amap.sctx.driver.params.DriverParams;
import com.amap.sctx.driver.trafficrestriction.ITrafficRestrictionCallback;
import com.amap.sctx.driver.trafficrestriction.TrafficRestrictionInfo;
import com.amap.sctx.driver.trafficrestriction.TrafficRestrictionManager;
import com.amap.sctx.service.ISCTXTestService;
import com.amap.sctx.service.interfaces.attribute.SCTXDriverInfo;
import com.amap.sctx.utils.SharedPrefsUtil;
import com.amap.sctx.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCTXTestServiceImpl implements ISCTXTestService {

    @Override
    public SCTXDriverInfo getDriverInfo() {
        // Driver ID and plate go through the constructor; vehicle type and user type are set
        // afterwards.
        SCTXDriverInfo info = new SCTXDriverInfo(DriverParams.getDriverUniqueId(), DriverParams.getPlate());
        info.setVehicleType(DriverParams.getVehicleType());
        info.setUsertype(DriverParams.getUsertype());
        return info;
    }

    @Override
    public void updateTrafficRestrictionInfo(AMapLocation location) {
        // No callback is given, so nothing here learns the result. The request runs on the network
        // pool, not the caller's thread.
        ThreadPoolManager.getInstance().postNet(() -> TrafficRestrictionManager.getInstance().requestTrafficRestriction(location, null));
    }

    @Override
    public void showTrafficRestrictionOverlay(AMapLocation location, boolean draw) {
        // With draw false, nothing is fetched and clearAllOverlayData is called instead.
        if (draw) {
            TrafficRestrictionInfo info = TrafficRestrictionManager.getInstance().getInfo();
            if (info != null) {
                drawTrafficRestrictionOverlay(info);
            } else {
                // With no cached info, drawing is deferred until the request issued on the network
                // pool reports back.
                ThreadPoolManager.getInstance().postNet(() -> fetchTrafficRestriction(location));
            }
        } else {
            clearOverlay();
        }
    }

    /**
     * onError is empty, so a failed request leaves the map unchanged. On success the manager's
     * cached info is read again rather than using the callback's int, and nothing is drawn if that
     * info is still null.
     */
    private void fetchTrafficRestriction(AMapLocation location) {
        TrafficRestrictionManager.getInstance().requestTrafficRestriction(location, new ITrafficRestrictionCallback() {

            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onRestriction(int isRestriction) {
                TrafficRestrictionInfo info = TrafficRestrictionManager.getInstance().getInfo();
                if (info != null) {
                    drawTrafficRestrictionOverlay(info);
                }
            }
        });
    }

    private void clearOverlay() {
        CustomOverlayManager.getInstance().clearAllOverlayData(0);
    }

    /**
     * Every rule in every city yields its own scene, which is added with FROM_CUSTOM even if it
     * ends up with no overlays. Empty point arrays are skipped so that no overlay gets zero
     * locations.
     */
    final void drawTrafficRestrictionOverlay(TrafficRestrictionInfo info) {
        for (TrafficRestrictionInfo.City city : info.getCities()) {
            for (TrafficRestrictionInfo.Rule rule : city.getRules()) {
                List<JSONArray> linesArrayList = parsePoints(rule.getLinePoints());
                List<JSONArray> areas = parsePoints(rule.getAreaPoints());

                CustomOverlayScene scene = new CustomOverlayScene();
                for (JSONArray json : linesArrayList) {
                    if (json.length() > 0) {
                        drawLine(scene, json);
                    }
                }
                for (JSONArray json : areas) {
                    if (json.length() > 0) {
                        drawArea(scene, json);
                    }
                }
                CustomOverlayManager.getInstance().addCustomOverlay(scene, CustomOverlayConstants.FROM_CUSTOM);
            }
        }
    }

    private void drawLine(CustomOverlayScene scene, JSONArray locationsArray) {
        // 限行点样式自定义demo
        CustomLineOverlay lineOverlay = new CustomLineOverlay();

        CustomLineOverlay.CustomLineConfig lineConfig = new CustomLineOverlay.CustomLineConfig();
        // 线路优先级与缩放级别设置
        lineConfig.mainPriority = 1000;
        // Lines share main priority 1000 with polygons but use sub-priority 55 against the
        // polygons' 53.
        lineConfig.subPriority = 55;
        lineConfig.maxZoom = 20;
        lineConfig.minZoom = 7;

        // 限行点经纬度数组
        lineOverlay.locationsArray = locationsArray;

        // 线路纹理样式设置
        CustomLineParams customParams = new CustomLineParams.Builder()
                .anchor(0, 0, 1, 1)
                .textureBitmap(getTestBitmap())
                .lineWidth(10)
                .textureLen(10)
                .fillColor("0xffffffFF")
                .useCap(true).build();
        // Each line gets its own freshly allocated 260x130 texture from getTestBitmap.
        lineConfig.setCustomParams(customParams);

        lineOverlay.setCustomConfig(lineConfig);

        // 添加到总场景中
        scene.addCustomOverlay(lineOverlay);
    }

    private void drawArea(CustomOverlayScene scene, JSONArray locationsArray) {
        // 区域样式自定义demo
        CustomPolygonOverlay polygonOverlay = new CustomPolygonOverlay();

        CustomPolygonOverlay.CustomPolygonConfig polygonConfig = new CustomPolygonOverlay.CustomPolygonConfig();
        polygonConfig.mainPriority = 1000;
        polygonConfig.subPriority = 53;
        polygonConfig.polygonColor = "0x557FFF00";
        // Polygons stay visible up to zoom 23 but lines only up to 20; both start at 7.
        polygonConfig.maxZoom = 23;
        polygonConfig.minZoom = 7;

        // 区域经纬度数组
        polygonOverlay.locationsArray = locationsArray;

        polygonOverlay.setCustomConfig(polygonConfig);

        scene.addCustomOverlay(polygonOverlay);
    }

    private Bitmap getTestBitmap() {
        // A new ARGB_8888 bitmap is allocated on every call and filled with one colour whose alpha
        // byte is 0x55.
        Bitmap testBitmap = Bitmap.createBitmap(260, 130, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(testBitmap);
        canvas.drawColor(0x55FF0000);
        return testBitmap;
    }

    /**
     * Each input string becomes one JSONArray: pairs are split on ';' and each pair on ','. For
     * example, "116.1,39.9;116.2,40.0" gives [{lon:"116.1",lat:"39.9"},{lon:"116.2",lat:"40.0"}],
     * with values kept as strings. A pair without exactly two parts is dropped, so a string with
     * no valid pair yields an empty array, which the callers skip. A null input gives an empty
     * list.
     */
    private List<JSONArray> parsePoints(String[] points) {
        List<JSONArray> list = new ArrayList<>();
        if (points == null) {
            return list;
        }
        for (String point : points) {
            JSONArray jsonArray = new JSONArray();
            String[] childPoints = point.split(";");
            for (String childPoint : childPoints) {
                String[] lonLat = childPoint.split(",");
                if (lonLat.length == 2) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("lon", lonLat[0]);
                        jsonObject.put("lat", lonLat[1]);
                        jsonArray.put(jsonObject);
                    } catch (JSONException ignored) {
                    }
                }
            }
            list.add(jsonArray);
        }
        return list;
    }

    @Override
    public void refreshLocation(AMapLocationListener listener) {
        DriverLocationManager.getInstance().requestLocation(listener);
    }

    @Override
    public void clearUrlCache() {
        // The proxy cache is cleared by writing null under sctx_proxy_content in the sctx_proxy
        // preferences.
        SharedPrefsUtil.putValue(SCTXConfig.getApplicationContext(), "sctx_proxy", "sctx_proxy_content", null);
    }

    @Override
    public String getTrafficRestrictionInfo() {
        // Returns null when no restriction info is cached; otherwise returns its toString text.
        TrafficRestrictionInfo info = TrafficRestrictionManager.getInstance().getInfo();
        if (info != null) {
            return info.toString();
        }
        return null;
    }
}
