/*
 * Keeps the map's script-driven markers and heatmap tile overlays in step with JSON commands,
 * through one shared instance. onMarkerCommand routes add, update and remove commands to
 * applyMarkerBatch, applyMarker, removeMarkers and clearAllMarkers. These keep the markerOptions,
 * markers and markerJsons maps keyed by the same marker id. Taps arrive through the click listener
 * registered in the constructor, and handleSnippetClick swaps icons and notifies script listeners,
 * with snippets and selectedId recording the selection. Heatmaps are added and removed separately,
 * gated by a cloud config that is reread on each add.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapOverlayManager {

    public long contextId;
    public final Map<Integer, MarkerOptions> markerOptions = new ConcurrentHashMap<>();
    public final Map<Integer, Marker> markers = new ConcurrentHashMap<>();
    public final Map<Integer, TileOverlay> tileOverlays = new ConcurrentHashMap<>();
    /**
     * Marker JSON of the markers currently shown with their selected icon, keyed by id;
     * resetPendingSelection empties it.
     */
    public final Map<Integer, String> snippets = new ConcurrentHashMap<>();
    /**
     * Id of the selected marker, or 0 when none is selected.
     */
    public int selectedId = 0;
    public final Map<Integer, float[]> overlayAnchors = new ConcurrentHashMap<>();
    /**
     * The latest JSON each marker was added or updated with. It is preferred over stored snippets
     * because it reflects later updates.
     */
    public final Map<Integer, String> markerJsons = new ConcurrentHashMap<>();
    public boolean overlayDisabled = false;
    /**
     * Maximum heatmap point count from the cloud config; 0 means no limit.
     */
    public int pointLimit = 0;

    /**
     * Because the listener is registered here, the map from MapBridge must already exist when
     * getInstance is first called.
     */
    public MapOverlayManager() {
        this.registerMarkerClickListener();
    }

    public static MapOverlayManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Does nothing for a batch that fails to parse or has no markers. After every marker is
     * applied, a positive zoom moves the camera without animation.
     */
    public final void applyMarkerBatch(final int commandType, final String jsonStr, final long contextId) {
        MarkerBatch batch = MarkerBatch.parse(jsonStr);
        if (batch == null || batch.markers == null || batch.markers.size() < 1) {
            return;
        }
        for (String str : batch.markers) {
            applyMarker(batch, commandType, str, contextId);
        }
        int i = batch.zoom;
        if (i > 0) {
            MapBridge.getInstance().getAMap().moveCamera(CameraUpdateFactory.zoomTo(i));
        }
    }

    /**
     * Reads the tapped marker's id (0 if missing), notifies script listeners, then asks every
     * previously selected marker to show its normal icon. Tapping the selected marker again only
     * clears the selection: with 5 selected, tapping 5 leaves selectedId at 0, while tapping 7
     * makes 7 the selected marker.
     */
    public final void handleSnippetClick(String str) {
        if (TextUtils.isEmpty(str)) return;
        try {
            int id = new JSONObject(str).optInt("id", 0);
            this.notifyMarkerTap(id);
            this.resetPendingSelection();
            if (this.selectedId == id) {
                this.selectedId = 0;
                return;
            }
            this.refreshMarker(1, str);
            this.snippets.put(id, str);
            this.selectedId = id;
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    /**
     * Sends {"eventName":"markAnnotationViewTap","params":{"handle":id}} to every script callback
     * registered for that event; when none is registered, nothing is sent.
     */
    public final void notifyMarkerTap(int id) {
        JSONObject event = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("handle", id);
            event.put("params", params);
            event.put("eventName", "markAnnotationViewTap");
            List<JsFunctionCallback> list = (List) MapBridge.getInstance().getEventListenerMap().get("markAnnotationViewTap");
            if (list == null) return;
            for (JsFunctionCallback callback : list) {
                callback.callback(event.toString());
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    /**
     * Type 1 applies the selected icon and type 2 the normal one. If that path is empty or the
     * bitmap fails to load, the current icon stays. Only a marker that already has both stored
     * options and a map object is touched, and its snippet becomes the given string.
     */
    public final void refreshMarker(int type, String snippet) {
        Bitmap bitmap = null;
        MarkerInfo info;
        if (!TextUtils.isEmpty(snippet) && (info = MarkerInfo.parse(snippet)) != null) {
            MarkerOptions markerOptions = this.markerOptions.get(info.id);
            Marker marker = this.markers.get(info.id);
            if (markerOptions != null && marker != null) {
                if (type == 1 && !TextUtils.isEmpty(info.selectedIconPath)) {
                    bitmap = loadIconBitmap(this.contextId, info.selectedIconPath);
                } else if (type == 2 && !TextUtils.isEmpty(info.iconPath)) {
                    bitmap = loadIconBitmap(this.contextId, info.iconPath);
                }
                if (bitmap != null) {
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
                markerOptions.anchor(info.anchorX, info.anchorY);
                markerOptions.position(new LatLng(info.latitude, info.longitude));
                markerOptions.snippet(snippet);
                markerOptions.zIndex(info.zIndex);
                marker.setMarkerOptions(markerOptions);
            }
        }
    }

    public void addHeatmapOverlay(String params) {
        // Reread on every call, so config changes take effect on the next add.
        loadOverlayConfig();  // 加载热力图配置

        if (overlayDisabled) return;

        if (TextUtils.isEmpty(params)) return;

        HeatmapConfig heatmapConfig = HeatmapConfig.parse(params);
        if (heatmapConfig == null || heatmapConfig.weightedPoints == null || heatmapConfig.weightedPoints.isEmpty())
            return;

        // An id already on the map is ignored rather than replaced.
        if (tileOverlays.containsKey(heatmapConfig.id))
            return;

        // For example, with a limit of 1000, a 1500-point heatmap is reported and not drawn.
        if (pointLimit > 0 && heatmapConfig.weightedPoints.size() > pointLimit) {
            reportPointOverLimit(heatmapConfig.weightedPoints.size(), heatmapConfig.id);
            return;
        }

        HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
        builder.weightedData(heatmapConfig.weightedPoints)
                .radius(heatmapConfig.radius)
                .transparency(heatmapConfig.transparency);

        // 设置渐变色
        if (heatmapConfig.gradientColors.length > 0 && heatmapConfig.gradientStartPoints.length > 0 &&
                heatmapConfig.gradientColors.length == heatmapConfig.gradientStartPoints.length) {
            // Skipped when either array is empty or their lengths differ, so the builder's own
            // gradient is used.
            Gradient gradient = new Gradient(heatmapConfig.gradientColors, heatmapConfig.gradientStartPoints);
            builder.gradient(gradient);
        }

        float startAnchor = (float) heatmapConfig.startAnchor;
        float endAnchor = (float) heatmapConfig.endAnchor;
        HeatmapTileProvider tileProvider = builder.build();

        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
        tileOverlayOptions.tileProvider(tileProvider);

        // The overlay and its start and end anchors are stored under the same id so that removal
        // can drop both.
        TileOverlay tileOverlay = MapBridge.getInstance().getAMap().addTileOverlay(tileOverlayOptions);
        tileOverlays.put(heatmapConfig.id, tileOverlay);
        overlayAnchors.put(heatmapConfig.id, new float[]{startAnchor, endAnchor});
    }

    public final Bitmap loadIconBitmap(long contextId, String path) {
        Bitmap bitmap = null;
        IAjxContext ajxContext = Ajx.getInstance().getAjxContext(contextId);
        if (path.startsWith("path://") && ajxContext != null) {
            bitmap = BitmapLoader.loadBitmapForContext(ajxContext, path);
        } else if (path.startsWith("file://")) {
            bitmap = BitmapFactory.decodeFile(path.replace("file://", "/"));
        }
        return bitmap;
    }

    /**
     * Command 3 removes the listed markers, or all of them when params is empty. Command 1 adds
     * and command 2 updates. Other commands, and add or update commands with empty params, are
     * ignored.
     */
    public void onMarkerCommand(long contextId, String params, int commandType) {
        this.contextId = contextId;
        if (commandType == 3) {
            if (TextUtils.isEmpty(params)) {
                clearAllMarkers();
            } else {
                removeMarkers(params);
            }
        } else if (!TextUtils.isEmpty(params) && (commandType == 1 || commandType == 2)) {
            applyMarkerBatch(commandType, params, contextId);
        }
    }

    /**
     * Command 1 builds fresh options and replaces any marker with the same id. Command 2 edits the
     * stored options and marker of an existing id, and stops if that id was never added.
     */
    public final void applyMarker(MarkerBatch batch, int commandType, String json, long contextId) {
        MarkerInfo info = MarkerInfo.parse(json);
        if (info == null) {
            return;
        }
        // Stored before the update check, so the latest JSON is kept even when no marker exists
        // yet.
        this.markerJsons.put(info.id, json);
        MarkerOptions markerOptions = new MarkerOptions();
        Marker marker = null;
        if (commandType == 2) {
            markerOptions = this.markerOptions.get(info.id);
            marker = this.markers.get(info.id);
        }
        if (markerOptions == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.iconPath)) {
            Bitmap bitmap = loadIconBitmap(contextId, info.iconPath);
            if (bitmap != null) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
        // With animation on, the marker is placed 0.005 degrees north of its target, then slides
        // linearly to the true position over 300 ms.
        double d = info.latitude;
        if (batch.animate) {
            d += 0.005d;
        }
        LatLng latLng = new LatLng(d, info.longitude);
        markerOptions.anchor(info.anchorX, info.anchorY);
        markerOptions.position(latLng);
        markerOptions.snippet(info.snippet);
        markerOptions.zIndex(info.zIndex);
        if (commandType == 1) {
            Marker oldMarker;
            // Destroying the old map marker first stops a second add with the same id from leaving
            // an unreachable marker on the map.
            if (this.markers.containsKey(info.id) && (oldMarker = this.markers.remove(Integer.valueOf(info.id))) != null) {
                oldMarker.destroy();
                this.markerOptions.remove(Integer.valueOf(info.id));
            }
            marker = MapBridge.getInstance().getAMap().addMarker(markerOptions);
            this.markerOptions.put(info.id, markerOptions);
            this.markers.put(info.id, marker);
        } else if (marker != null) {
            marker.setMarkerOptions(markerOptions);
        }
        if (batch.animate && marker != null) {
            TranslateAnimation translateAnimation = new TranslateAnimation(new LatLng(info.latitude, info.longitude));
            translateAnimation.setDuration(300L);
            translateAnimation.setInterpolator(new LinearInterpolator());
            marker.setAnimation(translateAnimation);
            marker.startAnimation();
        }
    }

    /**
     * A missing config leaves the previous values in force.
     */
    public final void loadOverlayConfig() {
        JSONObject config = CloudConfig.getTileOverlayConfig();
        if (config == null)
            return;

        this.overlayDisabled = config.optBoolean("tileOverlayUnable", false);
        this.pointLimit = config.optInt("tileOverlayPointLimitNum", 0);
    }

    /**
     * Refreshes each selected marker with its normal icon, using its newest JSON when one exists,
     * then forgets all selections. selectedId is left for the caller to set.
     */
    public final void resetPendingSelection() {
        if (this.snippets.size() < 1) return;

        Iterator<Map.Entry<Integer, String>> it = this.snippets.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();
            String latest = this.markerJsons.get(entry.getKey());
            refreshMarker(2, latest != null ? latest : entry.getValue());
        }
        this.snippets.clear();
    }

    /**
     * Destroys every map marker and empties all marker maps and the selection; heatmaps are
     * untouched.
     */
    public final void clearAllMarkers() {
        if (this.markers.size() > 0) {
            Iterator<Marker> it = this.markers.values().iterator();
            while (it.hasNext()) {
                it.next().destroy();
            }
            this.markers.clear();
        }
        if (this.markerOptions.size() > 0) {
            this.markerOptions.clear();
        }
        if (this.snippets.size() > 0) {
            this.snippets.clear();
        }
        if (this.markerJsons.size() > 0) {
            this.markerJsons.clear();
        }
        this.selectedId = 0;
    }

    /**
     * A null array removes every heatmap and all anchors; an empty array removes nothing. Removing
     * entries while iterating works because ConcurrentHashMap iterators do not throw
     * ConcurrentModificationException.
     */
    public void removeHeatmapOverlays(int[] overlayIds) {
        if (this.tileOverlays.size() < 1) return;
        if (overlayIds == null) {
            Iterator<Integer> it = this.tileOverlays.keySet().iterator();
            while (it.hasNext()) {
                removeHeatmapOverlay(it.next().intValue());
            }
            this.overlayAnchors.clear();
            return;
        }
        if (overlayIds.length > 0) {
            for (int id : overlayIds) {
                removeHeatmapOverlay(id);
                this.overlayAnchors.remove(Integer.valueOf(id));
            }
        }
    }

    /**
     * Expects {"marks":[{"id":n},...]}. Entries that are not objects are skipped, and a missing id
     * counts as 0. Each listed marker loses its selection, map object, options and stored JSON.
     */
    public final void removeMarkers(String str) {
        JSONArray marks;
        try {
            JSONObject json = new JSONObject(str);
            if ((marks = json.optJSONArray("marks")) == null || marks.length() < 1) {
                return;
            }
            for (int i = 0; i < marks.length(); i++) {
                JSONObject mark = marks.optJSONObject(i);
                if (mark != null) {
                    int id = mark.optInt("id", 0);
                    removeSnippet(id);
                    Marker marker = this.markers.remove(Integer.valueOf(id));
                    if (marker != null) {
                        marker.destroy();
                    }
                    this.markerOptions.remove(Integer.valueOf(id));
                    this.markerJsons.remove(Integer.valueOf(id));
                }
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    /**
     * selectedId is cleared only when the removed id had a recorded selection.
     */
    public final void removeSnippet(int id) {
        if (this.snippets.remove(Integer.valueOf(id)) != null) {
            this.selectedId = 0;
        }
    }

    /**
     * Does not touch overlayAnchors; callers remove the anchor themselves.
     */
    public final void removeHeatmapOverlay(int overlayId) {
        TileOverlay tileOverlay = this.tileOverlays.remove(Integer.valueOf(overlayId));
        if (tileOverlay != null) {
            tileOverlay.remove();
        }
    }

    public final void registerMarkerClickListener() {
        // Passes each clicked marker's snippet text to handleSnippetClick. Returning true marks
        // the click as handled by this listener.
        MapBridge.getInstance().getAMap().addOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                handleSnippetClick(marker.getSnippet());
                return true;
            }
        });
    }

    /**
     * Selecting needs a selected icon path and records the marker as selected. Deselecting needs a
     * normal icon path and clears every recorded selection, not just this one. When the matching
     * path is empty, the selection state is unchanged, but position, anchor, snippet and z-index
     * are still reapplied.
     */
    public final void setMarkerSelected(String params, boolean selected) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(params) || this.markerOptions.isEmpty() || this.markers.isEmpty()) return;

        MarkerInfo marker = MarkerInfo.parse(params);
        if (marker == null) return;

        MarkerOptions markerOptions = this.markerOptions.get(marker.id);
        Marker markerObj = this.markers.get(marker.id);
        if (markerOptions == null || markerObj == null) return;

        // 选中 - > 加载选中图标；取消选中 -> 加载未选中图标
        if (selected && !TextUtils.isEmpty(marker.selectedIconPath)) {
            bitmap = loadIconBitmap(this.contextId, marker.selectedIconPath);
            this.snippets.put(marker.id, params);
            this.selectedId = marker.id;
        } else if (!selected && !TextUtils.isEmpty(marker.iconPath)) {
            bitmap = loadIconBitmap(this.contextId, marker.iconPath);
            this.selectedId = 0;
            this.snippets.clear();
        }

        if (bitmap != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        markerOptions.anchor(marker.anchorX, marker.anchorY);
        markerOptions.position(new LatLng(marker.latitude, marker.longitude));
        markerOptions.snippet(params);
        markerOptions.zIndex(marker.zIndex);
        markerObj.setMarkerOptions(markerOptions);
    }

    /**
     * Expects {"id":n,"selectedState":bool} and applies it to the JSON last stored for that id. An
     * unknown id yields null, which setMarkerSelected ignores.
     */
    public void updateSelectionState(String params) {
        String jsonStr;
        if (TextUtils.isEmpty(params) || this.markerJsons.isEmpty()) return;
        try {
            JSONObject jSONObject = new JSONObject(params);
            int id = jSONObject.optInt("id");
            boolean flag = jSONObject.optBoolean("selectedState");
            jsonStr = this.markerJsons.get(id);
            this.setMarkerSelected(jsonStr, flag);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    /**
     * If a put fails, the object is left partly filled; the log line is written anyway.
     */
    public final void reportPointOverLimit(int pointCount, int overlayId) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("count", pointCount);
            jSONObject.put("handle", overlayId);
        } catch (JSONException e) {
        }
        AjxLogger.log("native", "tileOverlayPointOverStepLimit", jSONObject.toString());
    }

    /**
     * The holder class creates the instance the first time getInstance touches it.
     */
    public static class InstanceHolder {
        public static final MapOverlayManager instance = new MapOverlayManager();

        public static MapOverlayManager getInstance() {
            return instance;
        }
    }
}
