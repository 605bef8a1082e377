/*
 * Connects an Ajx3 JavaScript side to an AMap map as a single shared instance. It creates marker,
 * point, cluster, polygon, snapshot and heat-map overlays and tracks them under integer ids. It
 * also turns taps, clicks and camera moves into JSON event strings, which it passes to the
 * callback lists registered for each event name. bindMapController must run before the overlay and
 * camera methods, because they call through mapController. The camera listeners and the methods
 * that move the camera share the camera fields (cameraPosition, programmaticMove, flinging,
 * cameraMoving and the last* values), and clear() resets the overlay maps and both id counters.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatMapItem;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.WeightedLatLng;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.valdevia.ajx3.modules.sdk.PointItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图业务桥接中心，封装地图覆盖物、视角控制及 Ajx3 事件转换能力。
 */
public class MapBridge {
    /**
     * Assigned only by bindMapController, so methods that call through it before binding fail with
     * a NullPointerException.
     */
    public MapController mapController;
    /**
     * Keyed by event name; each list is a CopyOnWriteArrayList created in addEventListener, and
     * every dispatch site skips the event when no list exists.
     */
    public Map<String, List<JsFunctionCallback>> eventListeners;
    
    // 覆盖物管理
    public Map<Integer, PointCluster> pointClusters;
    /**
     * Points created by addPointItem; cluster calls look them up here, and removePointItem or
     * removePointCluster drops them.
     */
    public Map<Integer, PointItem> pointItems;
    /**
     * Holds snapshot overlays under cacheIdCounter ids and is also handed to each MarkerOverlay
     * and PointItem; with capacity 100 and sizeOf not overridden, each entry counts as one, so the
     * least recently used snapshot drops out when a 101st is put.
     */
    public LruCache<Integer, SnapshotOverlay> snapshotCache;
    /**
     * Id sequence for snapshots only, separate from nextId; pre-incremented, so the first snapshot
     * gets 1, and clear() sets it back to 0.
     */
    public int cacheIdCounter = 0;
    
    // 保存ID映射关系
    public int nextId;
    /**
     * Ids for markers, clusters, point items and polygons all come from the single nextId counter,
     * so an id is unique across these four maps until clear() resets the counter.
     */
    public Map<Integer, MarkerOverlay> markers;
    public Map<Integer, PolygonOverlay> polygons;
    /**
     * At most one scene is held; showOverlayScene replaces it and removeOverlayScene hands it back
     * to the navi service.
     */
    public CustomOverlayScene overlayScene;
    
    /**
     * Returns the instance created by InstanceHolder; the constructor stays public, so other
     * instances can still exist.
     */
    public static MapBridge getInstance() {
        return InstanceHolder.get();
    }

    /**
     * INSTANCE is built when this holder class is first initialised, which happens on the first
     * get() call, and JVM class initialisation runs it once.
     */
    public static class InstanceHolder {
        public static final MapBridge INSTANCE = new MapBridge();

        public static MapBridge get() {
            return INSTANCE;
        }
    }

    /**
     * The maps for overlays, bounds, listeners and zoom ranges are concurrent because they are
     * also iterated from map callbacks.
     */
    public MapBridge() {
        eventListeners = new ConcurrentHashMap<>();
        // 缩放范围配置
        zoomRanges = new ConcurrentHashMap<>();
        pointClusters = new ConcurrentHashMap<>();
        pointItems = new ConcurrentHashMap<>();
        // Capacity of 100 snapshot entries; snapshots that are not stored here cannot be found by
        // removeSnapshotOverlay.
        snapshotCache = new LruCache<>(100);
        markers = new ConcurrentHashMap<>();
        polygons = new ConcurrentHashMap<>();
        // Ids are pre-incremented before use, so the first overlay created gets id 1.
        nextId = 0;
        
        // 初始化边距
        marginLeft = 0;
        marginRight = 0;
        marginTop = 0;
        marginBottom = 0;
        
        // 初始化覆盖物边界
        overlayBounds = new ConcurrentHashMap<>();
    }

    /**
     * 绑定地图控制器，并建立地图事件回调。
     */
    public void bindMapController(MapController controller) {
        // A null controller is ignored, which keeps any previously bound controller and its
        // listeners.
        if (controller == null) return;
        this.mapController = controller;
        
        // 添加地图手势监听
        controller.setGestureListener(new AMapGestureListener() {
            // Only single tap, long press and fling act here; the other gesture callbacks are
            // empty.
            @Override
            public void onDoubleTap(float x, float y) {
                
            }

            @Override
            public void onScroll(float x, float y) {
                
            }

            @Override
            public void onSingleTap(float x, float y) {
                // 单击空白地图时触发
                List<JsFunctionCallback> singleTapCallbacks = eventListeners.get(EVENT_ON_SINGLE_TAP_UP);
                // With no listener for this event, no payload is built.
                if (singleTapCallbacks == null) return;
                for (JsFunctionCallback callback : singleTapCallbacks) {
                    // Each callback gets its own JSON string holding the screen x and y and no
                    // handle field.
                    callback.callback(buildTouchEvent(x, y, EVENT_ON_SINGLE_TAP_UP));
                }
            }

            @Override
            public void onLongPress(float x, float y) {
                // 长按地图时触发
                List<JsFunctionCallback> longPressCallbacks = eventListeners.get(EVENT_ON_LONG_PRESS);
                if (longPressCallbacks == null) return;
                for (JsFunctionCallback callback : longPressCallbacks) {
                    callback.callback(buildTouchEvent(x, y, EVENT_ON_LONG_PRESS));
                }
            }

            @Override
            public void onDown(float x, float y) {
                
            }

            @Override
            public void onUp(float x, float y) {
            
            }

            @Override
            public void onFling(float x, float y) {
                // Read by onCameraChangeFinish to choose animation type 2 for a fling without
                // zoom, and cleared there when the move ends.
                flinging = true;
            }

            @Override
            public void onMapStable() {
                // 地图停止移动时触发
                
            }
        });

        controller.setTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch clears the programmatic flag, so the following camera change is
                // reported as a user gesture, and a waiting moveCameraAndWait stops polling early.
                programmaticMove = false;
            }
        });

        controller.setClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng coordinate) {
                // Builds {"eventName":..., "params":{"lon","lat"}} before checking for listeners;
                // a null coordinate is sent as 0, 0, and the same string goes to every callback.
                JSONObject json = new JSONObject();
                JSONObject params = new JSONObject();
                try {
                    json.put("eventName", EVENT_ON_MAP_CLICK);
                    params.put("lon", coordinate != null ? coordinate.longitude : 0);
                    params.put("lat", coordinate != null ? coordinate.latitude : 0);
                    json.put("params", params);
                    List<JsFunctionCallback> callbacks = eventListeners.get(EVENT_ON_MAP_CLICK);
                    // Returning inside the try ends the handler without sending anything.
                    if (callbacks == null) return;
                    for (JsFunctionCallback callback : callbacks) {
                        callback.callback(json.toString());
                    }
                } catch (JSONException e) {}
            }
        });

        controller.setPoiClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {
                JSONObject json = new JSONObject();
                JSONObject params = new JSONObject();
                try {
                    json.put("eventName", EVENT_ON_POI_CLICK);
                    // A null POI becomes an empty name and id with coordinates 0, 0, and a POI
                    // without a coordinate keeps its name and id but reports 0, 0.
                    params.put("name", poi != null ? poi.getName() : "");
                    params.put("id", poi != null ? poi.getPoiId() : "");
                    params.put("lon", poi != null && poi.getCoordinate() != null ? poi.getCoordinate().longitude : 0);
                    params.put("lat", poi != null && poi.getCoordinate() != null ? poi.getCoordinate().latitude : 0);
                    json.put("params", params);
                    List<JsFunctionCallback> callbacks = eventListeners.get(EVENT_ON_POI_CLICK);
                    if (callbacks == null) return;
                    for (JsFunctionCallback callback : callbacks) {
                        callback.callback(json.toString());
                    }
                } catch (JSONException e) {}
            }
        });

        controller.setMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                String handle = null;
                // The handle is read only when the marker's attached object is a Map;
                // String.valueOf turns a missing "handle" key into the text "null", which is
                // non-empty and so still lands in the payload.
                if (marker.getObject() instanceof Map) {
                    handle = String.valueOf(((Map<?, ?>) marker.getObject()).get("handle"));
                }
                // Converts the marker's map position to screen pixels, so the event carries x and
                // y like the tap events.
                Point point = mapController.getProjection().toScreenLocation(marker.getPosition());
                List<JsFunctionCallback> markerClickCallbacks = eventListeners.get(EVENT_ON_POINT_OVERLAY_CLICK);
                if (markerClickCallbacks != null) {
                    for (JsFunctionCallback callback : markerClickCallbacks) {
                        callback.callback(buildOverlayTapEvent(point.x, point.y, EVENT_ON_POINT_OVERLAY_CLICK, handle));
                    }
                }
                // Reports the click as handled to the map SDK, whether or not any listener exists.
                return true;
            }
        });

        // The first change of a move only records the starting position in cameraPosition; later
        // changes compare against it until onCameraChangeFinish clears it.
        controller.setCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                if (cameraPosition == null) {
                    cameraPosition = position;
                    return;
                }

                // When zoom, bearing or tilt differ from the start of the move, every cluster
                // recomputes overlaps around the new target.
                if (cameraPosition.zoom != position.zoom || cameraPosition.bearing != position.bearing || cameraPosition.tilt != position.tilt) {
                    notifyTargetChanged(position.target);
                }
                
                // Sends one drag-begin gesture (type 3, state 1) per user move; cameraMoving stays
                // true until the move finishes, which blocks repeats, and programmatic moves never
                // send it.
                if (!cameraMoving && !programmaticMove && !cameraPosition.target.equals(position.target)) {
                    cameraMoving = true;
                    List<JsFunctionCallback> gestureCallbacks = eventListeners.get(EVENT_ON_ENGINE_ACTION_GESTURE);
                    if (gestureCallbacks != null) {
                        for (JsFunctionCallback callback : gestureCallbacks) {
                            callback.callback(buildGestureEvent(ENGINE_ACTION_DRAG, MAP_ACTION_BEGIN, EVENT_ON_ENGINE_ACTION_GESTURE));
                        }
                    }
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // 检查所有覆盖物的缩放范围，控制其显隐状态
                if (zoomRanges != null) {
                    // Applies zoom visibility: each id with a range is looked up by findOverlay
                    // and is shown or hidden against the controller's current zoom, not against
                    // position.zoom; ids with no matching overlay are skipped.
                    for (int id : zoomRanges.keySet()) {
                        Showable item = findOverlay(id);
                        if (item != null) {
                            ZoomRange range = zoomRanges.get(id);
                            if (range.contains(mapController.getCameraPosition().zoom)) {
                                item.show();
                            } else {
                                item.hide();
                            }
                        }
                    }
                }

                // Repeats the overlap update at the end of the move, again only when zoom, bearing
                // or tilt changed from the recorded start.
                if (cameraPosition != null && (cameraPosition.zoom != position.zoom || cameraPosition.bearing != position.bearing || cameraPosition.tilt != position.tilt)) {
                    notifyTargetChanged(position.target);
                }

                // Cleared on every finish so the next user move can send a new drag-begin event.
                cameraMoving = false;

                // Programmatic moves reset the move state and return here, so they send no
                // gesture, motion, animation or level events and leave lastZoom, lastLatitude and
                // lastLongitude unchanged.
                if (programmaticMove) {
                    programmaticMove = false;
                    cameraPosition = null;
                    flinging = false;
                    return;
                }
                
                // Null when no onCameraChange recorded a start for this move, for example after a
                // programmatic move has just cleared it; then only the level-and-drag check below
                // runs.
                if (cameraPosition != null) {
                    // 放大
                    boolean zoomIn = cameraPosition.zoom < position.zoom;
                    // 缩小
                    boolean zoomOut = cameraPosition.zoom > position.zoom;
                    // 拖拽
                    boolean moved = !cameraPosition.target.equals(position.target);
                    // 旋转
                    boolean rotated = cameraPosition.bearing != position.bearing;
                    // 倾斜
                    boolean tilted = cameraPosition.tilt != position.tilt;

                    // One gesture is chosen in priority order: zoom in, zoom out, drag, rotate,
                    // tilt. A pinch that also pans and turns the map therefore reports only
                    // ZOOM_IN (1).
                    int gestureAction;
                    if (zoomIn) {
                        gestureAction = ENGINE_ACTION_ZOOM_IN;
                    } else if (zoomOut) {
                        gestureAction = ENGINE_ACTION_ZOOM_OUT;
                    } else if (moved) {
                        gestureAction = ENGINE_ACTION_DRAG;
                    } else if (rotated) {
                        gestureAction = ENGINE_ACTION_ROTATE;
                    } else if (tilted) {
                        gestureAction = ENGINE_ACTION_TILT;
                    } else {
                        gestureAction = 0;
                    }

                    // 动画类型：缩放且旋转为 8，仅缩放为 4，未缩放时惯性滑动为 2，否则为 1
                    int animationType;
                    if ((zoomIn || zoomOut) && rotated) {
                        animationType = 8;
                    } else if (zoomIn || zoomOut) {
                        animationType = 4;
                    } else if (flinging) {
                        animationType = 2;
                    } else {
                        animationType = 1;
                    }

                    // animationType is always 8, 4, 2 or 1, so this block always runs once a start
                    // position exists, and so does the animation-finished event inside it.
                    if (gestureAction != 0 || animationType != 0) {
                        if (gestureAction != 0) {
                            List<JsFunctionCallback> gestureCallbacks = eventListeners.get(EVENT_ON_ENGINE_ACTION_GESTURE);
                            if (gestureCallbacks != null) {
                                for (JsFunctionCallback callback : gestureCallbacks) {
                                    callback.callback(buildGestureEvent(gestureAction, MAP_ACTION_END, EVENT_ON_ENGINE_ACTION_GESTURE));
                                }
                            }
                        }
                        // The motion-finished event fires only when the target coordinate changed.
                        if (moved) {
                            List<JsFunctionCallback> motionCallbacks = eventListeners.get(EVENT_ON_MOTION_FINISHED);
                            if (motionCallbacks != null) {
                                for (JsFunctionCallback callback : motionCallbacks) {
                                    callback.callback(buildMotionEvent(EVENT_ON_MOTION_FINISHED));
                                }
                            }
                        }
                        if (animationType != 0) {
                            List<JsFunctionCallback> animCallbacks = eventListeners.get(EVENT_ON_MAP_ANIMATION_FINISHED);
                            if (animCallbacks != null) {
                                for (JsFunctionCallback callback : animCallbacks) {
                                    callback.callback(buildAnimationEvent(animationType, EVENT_ON_MAP_ANIMATION_FINISHED));
                                }
                            }
                        }
                        // The level-change event fires for both zoom in and zoom out;
                        // buildZoomEvent always sends zoomIn 1, so the payload does not tell the
                        // direction.
                        if (zoomIn || zoomOut) {
                            List<JsFunctionCallback> levelCallbacks = eventListeners.get(EVENT_ON_MAP_LEVEL_CHANGE);
                            if (levelCallbacks != null) {
                                for (JsFunctionCallback callback : levelCallbacks) {
                                    callback.callback(buildZoomEvent(EVENT_ON_MAP_LEVEL_CHANGE));
                                }
                            }
                        }
                    }
                    // Clearing the start snapshot and the fling flag makes the next move begin
                    // fresh in onCameraChange.
                    cameraPosition = null;
                    flinging = false;
                }

                // Compares with the last settled user position: a changed target sends type 1,
                // otherwise a changed zoom sends type 2, and a change of bearing or tilt alone
                // sends nothing. Example: last state (30.0, 120.0, zoom 15) and new state (30.0,
                // 120.0, zoom 16) send type 2.
                if (Double.compare(lastLatitude, position.target.latitude) != 0 || Double.compare(lastLongitude, position.target.longitude) != 0) {
                    dispatchLevelAndDrag(position, 1);
                } else if (lastZoom != position.zoom) {
                    dispatchLevelAndDrag(position, 2);
                }

                // Stored after dispatch so the next finish compares against this view.
                lastZoom = position.zoom;
                lastLatitude = position.target.latitude;
                lastLongitude = position.target.longitude;
            }
        });
        // Seeds the last* values from the current view so the first user move compares against the
        // starting camera; without a map or position they stay 0.
        if (mapController.getMap() != null && mapController.getMap().getCameraPosition() != null) {
            lastZoom = mapController.getMap().getCameraPosition().zoom;
            lastLatitude = mapController.getMap().getCameraPosition().target.latitude;
            lastLongitude = mapController.getMap().getCameraPosition().target.longitude;
        }
    }

    /**
     * 绘制单个点标记覆盖物。
     */
    public int addMarker(String options) {
        // The id is used up even when load fails, and it is still returned; it then maps to no
        // marker, so removeMarker and updateMarker with it do nothing.
        nextId++;
        MarkerOverlay marker = new MarkerOverlay(mapController.getMap(), nextId, snapshotCache);
        if (marker.load(options)) {
            marker.show();
            markers.put(nextId, marker);
        }
        return nextId;
    }
    
    /**
     * 删除点标记覆盖物。
     */
    public void removeMarker(int markerId) {
        // Unknown ids are ignored; the overlay is taken off the map before its entry is dropped.
        MarkerOverlay marker = markers.get(markerId);
        if (marker != null) {
            marker.remove();
            markers.remove(markerId);
        }
    }
    
    /**
     * 更新点标记的样式
     */
    public void updateMarker(int markerId, int styleId) {
        MarkerOverlay marker = markers.get(markerId);
        if (marker != null) {
            // Unknown marker ids are ignored.
            marker.setStyle(styleId);
        }
    }

    /**
     * 将视角移动到指定坐标及层级，层级为负时保持当前层级。
     */
    public void moveCamera(double latitude, double longitude, float zoom) {
        // A negative zoom keeps the current level, and 0 counts as an explicit level. Neither
        // branch sets programmaticMove, so the listener reports this move like a user gesture.
        if (zoom < 0) {
            mapController.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        } else {
            mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        }
    }

    /**
     * 聚焦当前定位点并设置层级。
     */
    public void moveToCurrentLocation(float zoom) {
        // When no last location is available, the camera does not move.
        Location cur = LocationServiceProxy.getInstance().getLastLocation(false);
        if (cur != null) {
            moveCamera(cur.getLatitude(), cur.getLongitude(), zoom);
        }
    }

    /**
     * 配置最大缩放层级可视范围。
     */
    public void setZoomMax(int id, double zoom) {
        // Recreates the map if it is null; the constructor sets it and clear() only empties it.
        if (zoomRanges == null) {
            zoomRanges = new ConcurrentHashMap<>();
        }
        ZoomRange range = zoomRanges.get(id);
        if (range == null) {
            // A new range gets Double.MIN_VALUE, the smallest positive double, as its lower bound.
            // Ranges take effect only at the next onCameraChangeFinish.
            range = new ZoomRange(Double.MIN_VALUE, zoom);
            zoomRanges.put(id, range);
        } else {
            range.max = zoom;
        }
    }

    /**
     * 配置最小缩放层级可视范围。
     */
    public void setZoomMin(int id, double zoom) {
        if (zoomRanges == null) {
            zoomRanges = new ConcurrentHashMap<>();
        }
        ZoomRange range = zoomRanges.get(id);
        if (range == null) {
            // A new range gets Double.MAX_VALUE as its upper bound until setZoomMax sets one; an
            // existing range keeps its max and only its min changes.
            range = new ZoomRange(zoom, Double.MAX_VALUE);
            zoomRanges.put(id, range);
        } else {
            range.min = zoom;
        }
    }

    /**
     * 添加快照覆盖物。
     */
    public int addSnapshotOverlay(IAjxContext context, String nodeStr, double zIndex, String path, String options) {
        // Snapshots use their own counter, so their ids can equal marker or point ids; zIndex
        // exactly 1.0 becomes true in the constructor, and any other value becomes false.
        cacheIdCounter++;
        SnapshotOverlay snapshot = new SnapshotOverlay(nodeStr, zIndex == 1.0, cacheIdCounter);
        // Only a snapshot that loads is cached, but the id is returned either way, and a snapshot
        // that is not cached cannot be removed later.
        if (snapshot.load(options)) {
            snapshotCache.put(cacheIdCounter, snapshot);
        }
        // The node snapshot is attached only for a non-empty path that does not contain "png";
        // this runs even when load failed.
        if (!TextUtils.isEmpty(path) && !path.contains("png")) {
            snapshot.attachSnapshot(context, context.getJsContext().snapShotFromNodeID(path));
        }
        return cacheIdCounter;
    }

    /**
     * 删除快照覆盖物。
     */
    public void removeSnapshotOverlay(int snapshotId) {
        // Looks up through the LruCache, which also marks the entry as recently used, then takes
        // the overlay off the map and drops it.
        SnapshotOverlay snapshot = snapshotCache.get(snapshotId);
        if (snapshot != null) {
            snapshot.remove();
            snapshotCache.remove(snapshotId);
        }
    }

    /**
     * 为聚合覆盖物添加单个点位。
     */
    public void addPointToCluster(int clusterId, int pointId) {
        // Both the cluster and the point must already exist; otherwise the call does nothing.
        PointCluster pointCluster = pointClusters.get(clusterId);
        if (pointCluster == null) return;
        PointItem pointItem = pointItems.get(pointId);
        if (pointItem == null) return;
        pointCluster.addItem(pointItem);
    }

    /**
     * 为聚合覆盖物批量添加点位。
     */
    public void addPointsToCluster(int clusterId, int[] clusterIds) {
        PointCluster pointCluster = pointClusters.get(clusterId);
        if (pointCluster == null) return;

        // Each id in clusterIds is looked up in pointItems, and ids with no point are skipped
        // without stopping the loop.
        for (int id : clusterIds) {
            PointItem pointItem = pointItems.get(id);
            if (pointItem == null) continue;

            pointCluster.addItem(pointItem);
        }
    }

    /**
     * 创建点聚合覆盖物并注册。
     */
    public int addPointCluster(String params) {
        // The cluster is registered whatever the params hold.
        nextId++;
        // Like the other overlays, the cluster takes the next shared id.
        PointCluster pointCluster = new PointCluster(mapController.getMap(), nextId);
        pointCluster.setCoveredFromJson(params);
        this.pointClusters.put(nextId, pointCluster);
        return nextId;
    }

    /**
     * 销毁点聚合覆盖物并清除其子点。
     */
    public void removePointCluster(int clusterId) {
        // Unknown clusters are ignored. The cluster leaves the map first, then its point ids are
        // collected before clear() runs, and each of those points is dropped from pointItems.
        PointCluster pointCluster = pointClusters.get(clusterId);
        if (pointCluster == null) return;
        pointClusters.remove(clusterId);
        List<Integer> pointIds = pointCluster.getIds();
        pointCluster.clear();
        for (int pointId : pointIds) {
            pointItems.remove(pointId);
        }
    }

    /**
     * 获取点聚合覆盖物当前状态。
     */
    public int getPointClusterState(int clusterId) {
        PointCluster pointCluster = pointClusters.get(clusterId);
        // -1 means the cluster id is unknown.
        if (pointCluster == null) return -1;
        return pointCluster.getState();
    }

    /**
     * 设置点聚合覆盖物的样式高度等参数。
     */
    public void setPointClusterStyle(int clusterId, int styleId, String param) {
        PointCluster pointCluster = pointClusters.get(clusterId);
        if (pointCluster == null) return;
        try {
            JSONObject json = new JSONObject(param);
            // Keys that are missing default to -1. Unparsable JSON is logged and the style stays
            // unchanged.
            int iconHeight = json.optInt("phih", -1);
            int inactiveHeight = json.optInt("phnh", -1);
            int borderHeight = json.optInt("phbh", -1);
            pointCluster.setStyleHeights(styleId, iconHeight, inactiveHeight, borderHeight);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    /**
     * 调整点位的偏移与锚点。
     */
    public void setPointOffset(int pointId, double offsetX, double offsetY, int anchorX, int anchorY) {
        // Unknown point ids are ignored.
        PointItem pointItem = pointItems.get(pointId);
        if (pointItem == null) return;
        pointItem.setOffset(offsetX, offsetY, anchorX, anchorY);
    }

    /**
     * 设置点位的可视边界。
     */
    public void setPointBounds(int pointId, double zoomIn, double zoomOut, double latIn, double latOut, int lodLevel) {
        // Unknown point ids are ignored; the bounds are handed to the point unchanged.
        PointItem pointItem = pointItems.get(pointId);
        if (pointItem == null) return;
        pointItem.setBounds(zoomIn, zoomOut, latIn, latOut, lodLevel);
    }

    /**
     * 创建单个点位并返回其 ID，失败时返回 -1。
     */
    public int addPointItem(String params) {
        // On failure -1 is returned, but the id stays used up, so the next point skips it.
        nextId++;
        PointItem pointItem = new PointItem(mapController.getMap(), nextId, snapshotCache);
        if (pointItem.load(params)) {
            pointItems.put(nextId, pointItem);
            return nextId;
        }
        return -1;
    }

    /**
     * 删除点位并从聚合覆盖物中移除。
     */
    public void removePointItem(int pointId) {
        // Removes the point from the first cluster that reports holding it, then drops it from
        // pointItems whether or not any cluster held it.
        for (PointCluster pointCluster : pointClusters.values()) {
            if (pointCluster.removeItem(pointId)) {
                break;
            }
        }
        pointItems.remove(pointId);
    }

    /**
     * 获取点位当前的数值信息。
     */
    public double getPointItemValue(int pointId) {
        PointItem pointItem = pointItems.get(pointId);
        // A missing point reads as -1.
        return pointItem != null ? pointItem.getValue() : -1;
    }

    /**
     * 读取点位的经纬度坐标。
     */
    public Object[] getPointItemPosition(int pointId) {
        PointItem pointItem = pointItems.get(pointId);
        if (pointItem != null) {
            // Returns null when the point does not exist.
            LatLng position = pointItem.getPosition();
            // The result is {latitude, longitude} boxed as Objects, or null when the point does
            // not exist.
            return new Object[]{position.latitude, position.longitude};
        }
        return null;
    }

    /**
     * 设置聚合覆盖物中点位的可见性。
     */
    public void setClusterItemVisible(int cellId, int pointId, int visible) {
        PointCluster pointCluster = pointClusters.get(cellId);
        if (pointCluster != null) {
            // The flag passed is true only when visible is 0; any other value passes false.
            pointCluster.setItemVisible(pointId, visible == 0);
        }
    }

    /**
     * Unknown point ids are ignored.
     */
    public void setPointItemRotation(int pointId, double rotation) {
        PointItem pointItem = pointItems.get(pointId);
        if (pointItem != null) {
            pointItem.setRotation(rotation);
        }
    }

    /**
     * Unknown point ids are ignored; the point itself applies the new coordinate.
     */
    public void setPointItemPosition(int pointId, double latitude, double longitude) {
        PointItem pointItem = pointItems.get(pointId);
        if (pointItem != null) {
            pointItem.setPosition(latitude, longitude);
        }
    }

    /**
     * Unknown clusters are ignored; the icon JSON goes to the cluster for that point id.
     */
    public void setClusterItemIcon(int cellId, int pointId, String iconJson) {
        PointCluster pointCluster = pointClusters.get(cellId);
        if (pointCluster != null) {
            pointCluster.setIcon(pointId, iconJson);
        }
    }

    /**
     * Uses deleteItem on one cluster only; unlike removePointItem, it leaves the pointItems entry
     * in place.
     */
    public void removeClusterItem(int clusterId, int pointId) {
        PointCluster pointCluster = pointClusters.get(clusterId);
        if (pointCluster == null) return;
        pointCluster.deleteItem(pointId);
    }

    /**
     * Deletes each listed id from the one cluster; ids stay in pointItems.
     */
    public void removeClusterItems(int clusterId, int[] pointId) {
        PointCluster pointCluster = pointClusters.get(clusterId);
        if (pointCluster == null) return;
        for (int id : pointId) {
            pointCluster.deleteItem(id);
        }
    }

    /**
     * Unknown clusters are ignored.
     */
    public void setClusterItemState(int cellId, int state) {
        PointCluster pointCluster = pointClusters.get(cellId);
        if (pointCluster == null) return;
        pointCluster.setState(state);
    }

    /**
     * 添加多边形覆盖物并记录其 ID 与边界用于自适应视角。
     */
    public int addPolygonOverlay(String options) {
        // The polygon is parsed and shown at once, and its points go into overlayBounds for later
        // fitting; adding does not refit the camera, but removal and setMargins do.
        nextId++;
        PolygonOverlay polygonOverlay = new PolygonOverlay(mapController.getMap(), nextId);
        polygonOverlay.parseOptions(options);
        polygonOverlay.show();
        polygons.put(nextId, polygonOverlay);
        overlayBounds.put(nextId, polygonOverlay.getPoints());
        return nextId;
    }

    /**
     * 删除多边形覆盖物并更新边界缓存。
     */
    public void removePolygonOverlay(int polygonId) {
        // Unknown ids skip the removal from the map; the bounds entry is checked on its own.
        PolygonOverlay polygonOverlay = polygons.get(polygonId);
        if (polygonOverlay != null) {
            polygonOverlay.removePolygon();
            polygons.remove(polygonId);
        }
        // The camera refits only when bounds existed for this id; after the last polygon is
        // removed the bounds map is empty, so fitBoundsToOverlays leaves the camera alone.
        if (overlayBounds.get(polygonId) != null) {
            overlayBounds.remove(polygonId);
            fitBoundsToOverlays();
        }
    }

    /**
     * 清空所有多边形覆盖物引用。
     */
    public void clearPolygonOverlays() {
        // Removing entries while iterating the keySet is allowed on a ConcurrentHashMap, whose
        // iterators do not throw ConcurrentModificationException; no camera refit follows.
        if (!polygons.isEmpty()) {
            for (int id : polygons.keySet()) {
                PolygonOverlay polygonOverlay = polygons.get(id);
                if (polygonOverlay != null) {
                    polygonOverlay.removePolygon();
                    polygons.remove(id);
                }
            }
        }
        overlayBounds.clear();
    }

    /**
     * 注册地图事件监听，接收 Ajx3 引擎的不同行为。
     */
    public void addEventListener(String eventName, JsFunctionCallback callback) {
        // Each callback is added at most once per event, with equality decided by contains.
        List<JsFunctionCallback> callbacks = eventListeners.get(eventName);
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
            eventListeners.put(eventName, callbacks);
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 移除对应事件的全部监听。
     */
    public void removeEventListeners(String eventName) {
        // Drops every callback for the event along with the list itself; unknown names are
        // ignored.
        List<JsFunctionCallback> callbacks = eventListeners.get(eventName);
        if (callbacks == null) {
            return;
        }
        callbacks.clear();
        eventListeners.remove(eventName);
    }

    /**
     * Gesture state codes sent as gestureState in gesture events: 1 begin, 3 end.
     */
    private static final int MAP_ACTION_BEGIN = 1;
    private static final int MAP_ACTION_END = 3;
    /**
     * Gesture type codes sent as gestureType, chosen in onCameraChangeFinish and in the drag-begin
     * check.
     */
    private static final int ENGINE_ACTION_ZOOM_IN = 1;
    private static final int ENGINE_ACTION_ZOOM_OUT = 2;
    private static final int ENGINE_ACTION_DRAG = 3;
    private static final int ENGINE_ACTION_ROTATE = 5;
    private static final int ENGINE_ACTION_TILT = 6;

    // 由代码触发的视角移动，触摸地图时复位
    public boolean programmaticMove;

    /**
     * 响应 Ajx3 侧设置边距的调用。
     */
    public void setMargins(String params) {
        // Values arrive in standard units and are stored as pixels; missing keys become 0 through
        // optInt. Only the JSONObject constructor can throw here, so bad JSON keeps all four
        // previous margins, and the camera refits in every case.
        if (params != null) {
            try {
                JSONObject json = new JSONObject(params);
                marginLeft = DimensionUtils.standardUnitToPixel(json.optInt("marginLeft"));
                marginTop = DimensionUtils.standardUnitToPixel(json.optInt("marginTop"));
                marginRight = DimensionUtils.standardUnitToPixel(json.optInt("marginRight"));
                marginBottom = DimensionUtils.standardUnitToPixel(json.optInt("marginBottom"));
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        } else {
            marginLeft = 0;
            marginTop = 0;
            marginRight = 0;
            marginBottom = 0;
        }
        fitBoundsToOverlays();
    }

    /**
     * Event names used both as keys in eventListeners and as eventName in the payloads.
     */
    private static final String EVENT_ON_MAP_CLICK = "onMapClick";
    private static final String EVENT_ON_POI_CLICK = "onPoiClick";
    private static final String EVENT_ON_SINGLE_TAP_UP = "onSingleTapUp";
    private static final String EVENT_ON_LONG_PRESS = "onLongPress";
    private static final String EVENT_ON_ENGINE_ACTION_GESTURE = "onEngineActionGesture";
    private static final String EVENT_ON_MAP_ANIMATION_FINISHED = "onMapAnimationFinished";
    private static final String EVENT_ON_MAP_LEVEL_CHANGE = "onMapLevelChange";
    private static final String EVENT_ON_POINT_OVERLAY_CLICK = "onPointOverlayClick";
    private static final String EVENT_ON_MOTION_FINISHED = "onMotionFinished";

    
    // 相机状态
    public CameraPosition cameraPosition;
    /**
     * The last settled view from a user-driven move, used to choose type 1 or 2 for the
     * level-and-drag event.
     */
    public float lastZoom = 0;
    public double lastLatitude = 0;
    public double lastLongitude = 0;
    /**
     * True from the drag-begin event until the move finishes, which limits drag-begin to one per
     * move.
     */
    public boolean cameraMoving = false;
    public boolean flinging;

    // 覆盖物缩放可视范围
    public Map<Integer, ZoomRange> zoomRanges;

    /**
     * Polygon id to its point array; fitBoundsToOverlays includes every point in every entry.
     */
    public Map<Integer, LatLng[]> overlayBounds;

    /**
     * Pixel margins passed to newLatLngBoundsRect when fitting to overlays.
     */
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;

    // 热力图图层
    public HeatMapLayer heatMapLayer;

    /**
     * 绘制热力图。
     */
    public void addHeatMap(String params) {
        // Stays null if any step below throws, which turns the call into a reported failure with
        // the raw params.
        HeatMapLayerOptions heatMapOptions = null;
        try {
            JSONObject json = new JSONObject(params);
            // weight_data and colors are required because getJSONArray throws when they are
            // missing; count defaults through optInt.
            JSONArray weightedData = json.getJSONArray("weight_data");
            List<WeightedLatLng> weightedDataList = new ArrayList<>();
             
            for (int i = 0; i < weightedData.length(); i++) {
                JSONObject item = weightedData.getJSONObject(i);
                weightedDataList.add(new WeightedLatLng(
                    new LatLng(item.optDouble("latitude"), item.optDouble("longitude")),
                    item.optInt("count")
                ));
            }
            // 可选项
            int maxIntensity = json.optInt("max_intensity", -1);
             
            // 渐变色配置
            JSONArray colorsArray = json.getJSONArray("colors");
            int[] colors = new int[colorsArray.length()];
            for (int i = 0; i < colorsArray.length(); i++) {
                // An unrecognised colour string makes parseColor throw IllegalArgumentException,
                // which the catch below handles.
                colors[i] = Color.parseColor(colorsArray.getString(i));
            }
            float[] startPoints = new float[colors.length];
            JSONArray startPointsArray = json.optJSONArray("start_points");
            // start_points are used only when their count matches the colours.
            if (startPointsArray != null && startPointsArray.length() == colors.length) {
                for (int i = 0; i < colors.length; i++) {
                    startPoints[i] = (float) startPointsArray.getDouble(i);
                }
            } else {
                for (int i = 0; i < colors.length; i++) {
                    // Otherwise the stops are evenly spaced from 0: four colours give 0, 0.25, 0.5
                    // and 0.75.
                    startPoints[i] = (1.0f * i) / colors.length;
                }
            }
             
            // 样式参数
            int size = json.optInt("size", 200);
            int gap = json.optInt("gap", 0);

            // -1 means the value was absent, and then the option is not set on the layer.
            int minZoom = json.optInt("min_zoom", -1);
            int maxZoom = json.optInt("max_zoom", -1);
             
            // 类型和显示优先级
            int type = json.optInt("type", 2);
            // type defaults to 2, zIndex to 1 and opacity to 0.85.
            int zIndex = json.optInt("zIndex", 1);
            float opacity = (float)json.optDouble("opacity", 0.85);
            // 构建热力图图层选项
            heatMapOptions = new HeatMapLayerOptions();
            heatMapOptions.weightedData(weightedDataList);
            if (maxIntensity != -1) {
                heatMapOptions.maxIntensity(maxIntensity); // 最大强度阈值
            }
            heatMapOptions.gradient(new Gradient(colors, startPoints)); // 自定义渐变
            heatMapOptions.size(size);
            heatMapOptions.gap(gap);
            if (minZoom != -1) {
                heatMapOptions.minZoom(minZoom);
            }
            if (maxZoom != -1) {
                heatMapOptions.maxZoom(maxZoom);
            }
            heatMapOptions.opacity(opacity);
            heatMapOptions.type(type);
            heatMapOptions.zIndex(zIndex);
        } catch (JSONException | IllegalArgumentException e) {
            Logger2.logException(e);
        }
         
        if (heatMapOptions == null) {
            Map<String, String> action = new HashMap<>();
            action.put("action", "fail");
            action.put("data", params);
            Analytics.reportEvent("native", "addHeatmap",action);
            return;
        }


        // A previous layer is destroyed only when it is visible; a hidden previous layer is just
        // replaced in the field.
        if (heatMapLayer != null && heatMapLayer.isVisible()) {
            heatMapLayer.destroy();
        }
        // The new layer becomes the one queryHeatIntensity reads, and a success event is reported.
        heatMapLayer = mapController.addHeatMap(heatMapOptions);
        Map<String, String> action = new HashMap<>();
        action.put("action", "success");
        Analytics.reportEvent("native", "addHeatmap", action);
    }

    /**
     * 查询指定点位的热力强度。
     */
    public String queryHeatIntensity(String params) {
        // Missing latitude or longitude throws, which is logged and makes the method return an
        // empty string instead of JSON.
        try {
            JSONObject json = new JSONObject(params);
            double latitude = json.getDouble("latitude");
            double longitude = json.getDouble("longitude");

            JSONObject result = new JSONObject();
            int count = 0;
            if (heatMapLayer != null) {
                // With no layer or no item at the point, count stays 0; intensity is truncated to
                // an int, so 3.7 reports 3.
                HeatMapItem heatMapItem = heatMapLayer.getHeatMapItem(new LatLng(latitude, longitude));
                if (heatMapItem != null) {
                    count = (int) heatMapItem.getIntensity();
                }
            }
            result.put("count", count);
            return result.toString();
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return "";
    }

    /**
     * 获取底层高德地图对象。
     */
    public AMap getAMap() {
        // Needs a bound controller.
        return mapController.getMap();
    }

    /**
     * 读取标记的经纬度坐标。
     */
    public Object[] getMarkerPosition(int markerId) {
        // Returns the two values from MarkerOverlay.getPosition in their original order, or null
        // when the marker id is unknown.
        MarkerOverlay markerOverlay = markers.get(markerId);
        if (markerOverlay != null) {
            double[] position = markerOverlay.getPosition();
            return new Object[]{position[0], position[1]};
        }
        return null;
    }

    /**
     * 组装地图动画结束事件负载。
     */
    public final Object buildAnimationEvent(int totalAction, String eventName) {
        // Returns a JSON string typed as Object; engineId is fixed at 1, and the id and
        // change-content fields are fixed at -1.
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("animaitonId", -1);
            params.put("animationType", totalAction);
            params.put("anmChangeContent", -1);
            json.put("params", params);
            json.put("eventName", eventName);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return json.toString();
    }

    /**
     * hasInertia is always sent as 0, even when the move was a fling.
     */
    public final Object buildGestureEvent(int gestureAction, int motionAction, String eventName) {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("gestureType", gestureAction);
            params.put("gestureState", motionAction);
            params.put("hasInertia", 0);
            json.put("params", params);
            json.put("eventName", eventName);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return json.toString();
    }

    /**
     * zoomIn is a fixed 1, whichever way the zoom went.
     */
    public final Object buildZoomEvent(String eventName) {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("zoomIn", 1);
            json.put("params", params);
            json.put("eventName", eventName);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return json.toString();
    }

    /**
     * Payload holds only fixed values; the move itself is not described.
     */
    public final Object buildMotionEvent(String eventName) {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("motion", 1);
            json.put("params", params);
            json.put("eventName", eventName);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return json.toString();
    }

    /**
     * A touch event is an overlay tap payload without a handle.
     */
    public final Object buildTouchEvent(float x, float y, String eventName) {
        return buildOverlayTapEvent(x, y, eventName, null);
    }

    public final Object buildOverlayTapEvent(float x, float y, String eventName, String handle) {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("x", x);
            params.put("y", y);
            // The handle is left out when it is null or empty.
            if (!TextUtils.isEmpty(handle)) {
                params.put("handle", handle);
            }
            json.put("params", params);
            json.put("eventName", eventName);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return json.toString();
    }

    /**
     * The zoomIn key carries the current zoom level; type is 1 when the target moved and 2 when
     * only the zoom changed.
     */
    public final String buildLevelDragEvent(String eventName, float zoom, double lat, double lon, int type) {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_ZOOM_IN, zoom);
            params.put(KEY_LAT, lat);
            params.put(KEY_LON, lon);
            params.put(KEY_TYPE, type);
            json.put("params", params);
            json.put("eventName", eventName);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return json.toString();
    }

    /**
     * Returns the live map, so changes made by the caller affect dispatch.
     */
    public Map<String, List<JsFunctionCallback>> getEventListenerMap() {
        return eventListeners;
    }

    private static final String KEY_ZOOM_IN = "zoomIn";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LON = "lon";
    private static final String KEY_TYPE = "type";

    private static final String EVENT_ON_MAP_LEVEL_AND_DRAG_CHANGE = "onMapLevelAndDragChange";

    /**
     * Every cluster recomputes overlaps around the new camera target.
     */
    public final void notifyTargetChanged(LatLng position) {
        for (PointCluster cluster : pointClusters.values()) {
            cluster.updateOverlaps(position);
        }
    }

    /**
     * 按 ID 查找各类覆盖物。
     */
    public Showable findOverlay(int id) {
        // Lookup order is cluster id, items inside clusters, marker, marker children, then
        // polygon; the first match wins, snapshots are never searched, and an unknown id gives
        // null.
        PointCluster cluster = pointClusters.get(id);
        if (cluster != null) {
            return cluster;
        }
        for (PointCluster clusterItem : pointClusters.values()) {
            Showable item = clusterItem.getItem(id);
            if (item != null) {
                return item;
            }
        }
        MarkerOverlay marker = markers.get(id);
        if (marker != null) {
            return marker;
        }
        for (MarkerOverlay markerOverlay : markers.values()) {
            Showable child = markerOverlay.findChild(id);
            if (child != null) {
                return child;
            }
        }
        return polygons.get(id);
    }

    /**
     * 触发层级与拖动联合事件。
     */
    public final void dispatchLevelAndDrag(CameraPosition position, int type) {
        // A null position or no registered listener sends nothing.
        if (position == null) return;
        List<JsFunctionCallback> levelDragCallbacks = eventListeners.get(EVENT_ON_MAP_LEVEL_AND_DRAG_CHANGE);
        if (levelDragCallbacks == null) return;
        for (JsFunctionCallback callback : levelDragCallbacks) {
            callback.callback(buildLevelDragEvent(EVENT_ON_MAP_LEVEL_AND_DRAG_CHANGE, position.zoom, position.target.latitude, position.target.longitude, type));
        }
    }

    /**
     * 根据所有覆盖物边界调整视角。
     */
    public final void fitBoundsToOverlays() {
        // With no stored bounds the camera stays put; otherwise one box covering every stored
        // point is animated to, inset by the pixel margins in the order left, right, top, bottom.
        if (!overlayBounds.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng[] overlayBound : overlayBounds.values()) {
                for (LatLng bound : overlayBound) {
                    builder.include(bound);
                }
            }
            getAMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                    builder.build(),
                    marginLeft, marginRight, marginTop, marginBottom));
        }
    }

    /**
     * 以动画方式移动地图到指定经纬度。
     */
    public void animateToLocation(double longitude, double latitude) {
        // Takes longitude first. Setting the flag makes the camera listener skip the gesture and
        // drag events for this animation, and onCameraChangeFinish clears it.
        programmaticMove = true;
        mapController.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)), null);
    }

    /**
     * 清空覆盖物、监听器及缓存。
     */
    public synchronized void clear() {
        // Overlays are removed from the map before their maps are emptied, because
        // clearOverlayObjects iterates those maps. The heat map, overlay scene, bound controller
        // and camera fields are left as they are.
        snapshotCache.evictAll();
        cacheIdCounter = 0;
        eventListeners.clear();
        zoomRanges.clear();
        clearOverlayObjects();
        pointClusters.clear();
        pointItems.clear();
        markers.clear();
        polygons.clear();
        nextId = 0;
        overlayBounds.clear();
    }

    /**
     * 销毁热力渐变图层资源。
     */
    public void destroyHeatMap() {
        // Clearing the field makes queryHeatIntensity report 0 afterwards.
        if (heatMapLayer != null) {
            heatMapLayer.destroy();
            heatMapLayer = null;
        }
    }

    public void removeOverlayScene() {
        if (overlayScene != null) {
            // The service is fetched on each call and used without a null check.
            IAMapNaviService service = SCTXServiceManager.getService(IAMapNaviService.class);
            service.removeCustomOverlayScene(overlayScene);
            overlayScene = null;
        }
    }

    /**
     * 销毁聚合、标记及多边形覆盖物。
     */
    public final void clearOverlayObjects() {
        // Removes the overlays from the map only; the maps still hold them until the caller clears
        // them.
        for (PointCluster pointCluster : pointClusters.values()) {
            pointCluster.clear();
        }
        for (MarkerOverlay markerOverlay : markers.values()) {
            markerOverlay.remove();
        }
        for (PolygonOverlay polygonOverlay : polygons.values()) {
            polygonOverlay.removePolygon();
        }
    }
    
    /**
     * 移动地图相机并进行同步等待。
     */
    public void moveCameraAndWait(double latitude, double longitude) {
        // 检查当前位置是否已经是目标位置
        double currentLatitude = mapController.getCameraPosition().target.latitude;
        double currentLongitude = mapController.getCameraPosition().target.longitude;
        // Returns when the view is already within 1E-6 degrees of the target on both axes, without
        // touching programmaticMove.
        if (Math.abs(currentLatitude - latitude) < 1E-6 
            && Math.abs(currentLongitude - longitude) < 1E-6) {
            return;
        }
        // Set before moving so the camera listener treats this move as programmatic.
        programmaticMove = true;
        LatLng target = new LatLng(latitude, longitude);
        mapController.moveCamera(CameraUpdateFactory.newLatLng(target));
        
        // 轮询等待相机移动完成，最多 20 次
        final int maxAttempts = 20;
        // Blocks the calling thread for at most 20 sleeps of 5 ms, about 100 ms, and stops early
        // once onCameraChangeFinish or a touch clears programmaticMove.
        int attempts = 0;
        while (attempts++ < maxAttempts) {
            try {
                Thread.sleep(5);
                if (!programmaticMove) {
                    break;
                }
            } catch (InterruptedException ignore) {
                Logger2.logException(ignore);
                // Restoring the interrupt flag makes each later sleep throw at once, so the
                // remaining attempts pass without waiting.
                Thread.currentThread().interrupt();
            }
        }
        // Cleared in every case; a camera finish that arrives after the timeout is then reported
        // as a user move.
        programmaticMove = false;
    }

    /**
     * 切换自定义覆盖物场景。
     */
    public void showOverlayScene(String sceneName) {
        // The current scene is removed first, so if the new name yields no scene, none is left
        // showing.
        removeOverlayScene();
        CustomOverlayScene scene = SceneFactory.createScene(sceneName);
        if (scene == null) return;
        overlayScene = scene;
        IAMapNaviService service = SCTXServiceManager.getService(IAMapNaviService.class);
        service.addCustomOverlayScene(overlayScene);
    }
}
