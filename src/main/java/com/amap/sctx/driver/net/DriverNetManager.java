/*
 * Connects a driver-side order session to the network: it sends order info, track data, driver and
 * vehicle positions and error reports, queries passenger info, routes, history traces and render
 * commands, and turns push messages into session messages. A single shared instance gets its
 * DriverRouteController through setDriverSession, which also caches the session's OrderState. Most
 * other methods read that state and the order id, context and push clients inherited from
 * AbstractNetManager. Work is either done on the calling thread or posted to ThreadPoolManager.
 * Results go back through sendResponse with numeric codes (3000–3006, 1100–1106), or as Message
 * objects posted to the session.
 */
package com.amap.sctx.driver.net;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.CarInfo;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.SCTXRelayOrderInfo;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.alclog.SLogCore;
import com.amap.sctx.alclog.util.ALCLogUtils;
import com.amap.sctx.core.SCTXException;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.core.routeinfo.RouteInfo;
import com.amap.sctx.core.routeinfo.RouteInfoRecorder;
import com.amap.sctx.core.routeinfo.RouteSegment;
import com.amap.sctx.core.waypoint.StyledWayPoint;
import com.amap.sctx.core.waypoint.WaypointItem;
import com.amap.sctx.core.waypoint.WayPointBuilder;
import com.amap.sctx.driver.DriverRouteController;
import com.amap.sctx.driver.location.DriverLocationManager;
import com.amap.sctx.driver.location.UploadPositionStatistics;
import com.amap.sctx.driver.location.UploadRate;
import com.amap.sctx.driver.params.DriverParams;
import com.amap.sctx.driver.params.OrderState;
import com.amap.sctx.driver.status.DriverStatusManager;
import com.amap.sctx.driver.waypoint.WaypointManager;
import com.amap.sctx.location.LocationInfo2;
import com.amap.sctx.log.LogBatch;
import com.amap.sctx.log.LogHelper2;
import com.amap.sctx.log.LogOrderInfo;
import com.amap.sctx.log.LogTag;
import com.amap.sctx.log.SctxLog;
import com.amap.sctx.request.AbstractNetManager;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.request.RequestPayload;
import com.amap.sctx.request.aosUserInfo.UserInfoRequest;
import com.amap.sctx.request.aosUserInfo.UserInfoResult;
import com.amap.sctx.request.orderinfo.OrderInfo;
import com.amap.sctx.request.orderinfo.OrderInfoParcelable;
import com.amap.sctx.request.orderinfo.OrderUploadRequest;
import com.amap.sctx.request.push.PushMessage;
import com.amap.sctx.request.push.PushSession;
import com.amap.sctx.request.push.exchange.ExchangeMessage;
import com.amap.sctx.request.renders.RendersHandler;
import com.amap.sctx.request.renders.RendersQuery;
import com.amap.sctx.request.renders.RendersResult;
import com.amap.sctx.request.selectroute.query.RouteBinByIdQueryHandler;
import com.amap.sctx.request.selectroute.query.RouteQueryResult;
import com.amap.sctx.request.selectroute.query.SelectRouteParams;
import com.amap.sctx.request.track.upload.TrackUploadBody;
import com.amap.sctx.request.track.upload.TrackUploadParams;
import com.amap.sctx.request.track.upload.TrackUploadResult;
import com.amap.sctx.request.track.upload.TrackUploadTask;
import com.amap.sctx.request.trsearch.TraceSearchResult;
import com.amap.sctx.request.userinfo.query.UserInfoQueryRequest;
import com.amap.sctx.request.userinfo.query.UserInfoQueryRequest2;
import com.amap.sctx.request.userinfo.query.UserInfoQueryResult;
import com.amap.sctx.request.vehicle.VehicleItem;
import com.amap.sctx.request.vehicle.VehicleUploadResult;
import com.amap.sctx.request.vehicle.VehicleUploadBody;
import com.amap.sctx.request.vehicle.VehicleUploadTask;
import com.amap.sctx.request.vehicle.VehiclePayload;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.amap.sctx.utils.BytesUtils;
import com.amap.sctx.utils.ThreadPoolManager;
import com.cynetia.log.SLog;
import com.cynetia.log.SOLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;
import unnamed.KeyUtils;

/**
 * 司机端联网管理
 */
public class DriverNetManager extends AbstractNetManager {
    /**
     * Order state cached from the session by setDriverSession. It feeds log tags, the order-state
     * JSON and the fields of uploadOrderInfoOfType and uploadTrack, and stays null until a session
     * is set.
     */
    private OrderState orderParams;
    /**
     * Sets the inherited isPassive flag, which is passed as the first argument of the SctxLog
     * calls in this class.
     */
    public DriverNetManager() {
        isPassive = true;
    }
    /**
     * Current order session; it is null until setDriverSession runs. Several methods return early
     * when it is null, and some copy it into a local first.
     */
    private DriverRouteController driverSession = null;

    /**
     * Holder idiom: INSTANCE is created when the JVM first initializes this nested class, which
     * happens on the first getInstance call.
     */
    public static class SingletonHolder {
        private static final DriverNetManager INSTANCE = new DriverNetManager();

        public static DriverNetManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the shared instance; the public constructor still lets separate instances be built.
     */
    public static DriverNetManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Reads orderParams once into a local so a concurrent setDriverSession cannot swap it
     * mid-build. routeIndex is written under the key "orderState". With no params the result is
     * "{}"; a put failure is ignored and the JSON built so far is returned.
     */
    private String buildOrderStateJson() {
        JSONObject json = new JSONObject();
        OrderState orderState = orderParams;
        if (orderState != null) {
            try {
                json.put("orderId", orderState.orderId);
                json.put("orderState", orderState.routeIndex);
            } catch (Exception e) {
            }
        }
        return json.toString();
    }

    /**
     * Must run before uploadOrderInfoOfType and uploadTrack, which read orderParams and
     * driverSession without null checks; inSession itself must be non-null because getParams is
     * called on it.
     */
    public void setDriverSession(DriverRouteController inSession) {
        this.driverSession = inSession;
        this.orderParams = inSession.getParams();
    }

    /**
     * 查询乘客信息
     */
    public void queryUserInfo() {
        // Sends no request when there is no session. Order type 1 (carpool per the comment below)
        // needs a non-empty orderId and at least one passenger id. Other types are queried only
        // while the order status is at most 2. Both paths hand off to doQueryUserInfo, which
        // answers asynchronously with code 3000.
        DriverRouteController session = driverSession;
        if (session == null) {
            return;
        }

        try {
            if (1 == session.getOrderType()) {
                // 拼车情况下的处理
                if (!TextUtils.isEmpty(orderId) && driverSession.getPassengerIds() != null && driverSession.getPassengerIds().size() > 0) {
                    UserInfoQueryRequest request = new UserInfoQueryRequest(orderId);
                    // Joins the session's passenger ids into the request before it is posted, so
                    // later changes to the list do not affect this query.
                    fillUserIds(request);
                    doQueryUserInfo("queryUserInfo", request);
                }
            } else {
                // 订单状态大于 2 时不再请求乘客位置
                if (!TextUtils.isEmpty(orderId) && driverSession.getOrderStatus() <= 2) {
                    doQueryUserInfo("queryUserInfo", new UserInfoQueryRequest(orderId));
                }
            }
        } catch (Throwable e) {
            SctxLog.error(isPassive, "queryUserInfo 异常！", buildLogInfo("queryUserInfo", null), e);
        }

    }

    /**
     * 重新建立push连接
     */
    public void reconnectPush() {
        // The driver id may be empty here; the only guard is on orderId, because the push
        // connection is keyed by both ids.
        String driverId = DriverParams.getUserId();
        if (TextUtils.isEmpty(orderId)) {
            SLog.e("sctxApush", "reconnectError", "orderIdNull", "mOrderId: " + orderId);
            return;
        }
        // reconnect=true only changes the log label in connectPush; the connection call is the
        // same as for a first connect.
        connectPush(driverId, true);
    }

    /**
     * Runs a blocking history-trace query on the calling thread. It returns a point list only when
     * the order status is 3, passed-trace drawing is enabled, orderProperty exists and both
     * orderId and serviceId are non-empty; every other case, and any exception, yields null.
     */
    public List<LatLng> requestHistoryPoints() {
        DriverRouteController session = driverSession;
        if (session == null) {
            return null;
        }
        if (session.getNaviEngine() == null) {
            return null;
        }
        AMapNaviPath path = driverSession.getNaviEngine().getNaviPath();
        if (path == null) {
            return null;
        }
        // The start time is passed along to queryHistoryTrace together with the session timeout.
        long startTime = System.currentTimeMillis();
        if (driverSession.getOrderStatus() == 3 && driverSession.getOverlayOptions().isDrawPassedTrace() && orderProperty != null) {
            try {
                if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(orderProperty.getServiceId())) {
                    return null;
                }
                TraceSearchResult result = BytesUtils.queryHistoryTrace(context, orderId, driverSession.getOrderStatus(),
                        orderProperty.getServiceId(), driverSession.getTimeoutMillis(), startTime, true);
                if (result != null) {
                    if (result.result != null && result.result.tracks != null && result.result.tracks.size() > 0) {
                        // Only the first returned track is used.
                        List<SCTXTraceLocation> tracePointList = result.result.tracks.get(0).getPoints();
                        if (tracePointList != null && tracePointList.size() > 0) {
                            // 截取到离路线起点最近的轨迹点为止
                            List<LatLng> resultList = BytesUtils.toLatLngList(tracePointList);
                            // The route needs at least two coordinates: the first is the anchor
                            // and the first two give the bearing. With fewer, get(1) throws and
                            // the outer catch returns null.
                            List<NaviLatLng> coordinateItemList = path.getCoordList();
                            NaviLatLng startPoint = coordinateItemList.get(0);
                            NaviLatLng endPoint = coordinateItemList.get(1);
                            LatLng startLatLng = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
                            LatLng endLatLng = new LatLng(endPoint.getLatitude(),endPoint.getLongitude());
                            // Finds the trace point nearest the route start along the start
                            // bearing; 2.0 is passed through as the last argument unchanged.
                            Pair<Integer,LatLng> ipnt = SpatialRelationUtil.calShortestDistancePoint(resultList,startLatLng,
                                    BytesUtils.calculateBearing(startLatLng, endLatLng),2.0D);
                            if (ipnt != null) {
                                // Cuts the trace at the matched index, capped at size-1. For
                                // example, with 10 points and a match at index 4 the result is
                                // points 0–4 (subList(0,5)). With a match at index 9 the cap gives
                                // subList(0,9), points 0–8.
                                return resultList.subList(0,Math.min(ipnt.first + 1,resultList.size() - 1));
                            } else {
                                return resultList;
                            }
                        } else {
                            SctxLog.warn(true, "司机端, 查询历史轨迹，轨迹中没有位置点！！", buildLogInfo("requestHistoryPointsAsync", null));
                        }
                    } else {
                        SctxLog.warn(true, "司机端, 查询历史轨迹，没有轨迹数据！！", buildLogInfo("requestHistoryPointsAsync", null));
                    }
                }
            } catch (Throwable e) {
                SctxLog.error(true, "查询历史轨迹 异常！", buildLogInfo("requestHistoryPointsAsync", null), e);
            }
        }
        return null;
    }

    /**
     * 发送上传位置
     */
    public void postLocation(final Location location) {
        // Returns at once; the upload runs on a ThreadPoolManager thread. orderProperty is checked
        // when the task runs, not when it is posted, and task errors are only printed.
        try {
            ThreadPoolManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (orderProperty == null) {
                            return;
                        }
                        // 上传车辆位置
                        uploadVehiclePosition(location);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 向服务端上报错误码
     */
    public void reportErrorCode(int error, int uploadVia) {
        // The session, if present, is told first. The server then gets an exchange message with a
        // fresh random event id, timestamp flag 0 and selectByServer false.
        String detail = SCTXConfig.getErrorDetail(error);
        if (driverSession != null) {
            driverSession.notifyError(error, detail);
        }
        submitExchange(ExchangeMessage.create("", UUID.randomUUID().toString(), 0, error, detail, null, false, uploadVia));
    }

    /**
     * Same as reportErrorDetailWithData with a null dataType.
     */
    public void notifyError(int errorCode, String eventId, int uploadVia, boolean selectByServer, boolean selectByPassengerSelf) {
        reportErrorDetailWithData(errorCode, eventId, uploadVia, selectByServer, selectByPassengerSelf, null);
    }

    /**
     * 向服务端上报错误码
     */
    public void reportErrorDetailWithData(int error, String eventId, int uploadVia, boolean selectByServer, boolean selectByPassengerSelf, String dataType) {
        // Notifies the session first, then submits the error with its detail text looked up from
        // SCTXConfig.
        String errorDetail = SCTXConfig.getErrorDetail(error);
        if (driverSession != null) {
            driverSession.notifyError(error, errorDetail);
        }
        int timestampFlag = 0;
        String messageEventId;
        // A caller-supplied event id is kept and marked with timestamp flag 1; otherwise a random
        // UUID is used with flag 0.
        if (TextUtils.isEmpty(eventId)) {
            messageEventId = UUID.randomUUID().toString();
        } else {
            messageEventId = eventId;
            timestampFlag = 1;
        }
        // The bundle always carries both keys; dataType may be null.
        Bundle data = new Bundle();
        data.putBoolean("selectRouteOnBoardByPassengerSelf", selectByPassengerSelf);
        data.putString("dataType", dataType);
        submitExchange(ExchangeMessage.createWithData("", messageEventId, timestampFlag, error, errorDetail, null, selectByServer, uploadVia, data));
    }

    /**
     * 在网络线程中查询路线导航渲染指令
     */
    public void postQueryDrivingRenders(final String localId, final int action, final String traceId) {
        // Moves the blocking renders query onto the network pool so the caller is not held up.
        ThreadPoolManager.getInstance().postNet(new Runnable() {
            @Override
            public void run() {
                queryDrivingRenders(localId, action, traceId);
            }
        });
    }

    /**
     * 根据orderId查询路线
     */
    public void queryRouteByOrderId(String driverId, int action, String traceId) {
        // Builds the route-query parameters from the action code and runs the query synchronously.
        // It returns without a response when there is no session or navi engine. A failed query
        // still produces a response, unless the order status changed in the meantime.
        try {
            if (driverSession == null) {
                return;
            }
            SelectRouteParams params = new SelectRouteParams();
            params.setOrderId(orderId);
            // Action 102 sets scene 1, action 110 sets scene 2, and action 112 sends the current
            // order status instead of a scene; any other action adds neither.
            switch (action) {
                case 102:
                    params.setScene(1);
                    break;
                case 110:
                    params.setScene(2);
                    break;
                case 112:
                    params.setOrderStatus(String.valueOf(driverSession.getOrderStatus()));
                    break;
                default:
                    break;
            }
            AMapNavi aMapNavi = driverSession.getNaviEngine();
            if (aMapNavi == null) {
                return;
            }
            // Records the query in SLogCore only once order params exist.
            if (orderParams != null) {
                SLogCore.getInstance().calculateLog("queryAllRequest", traceId);
            }
            // Route SDK, encoder and push-data versions come from the navi engine, so the server
            // can answer in a format that engine can decode.
            params.setSdkVersion(aMapNavi.getRouteSdkVersion());
            params.setEncoderVersion(aMapNavi.getRouteVersion());
            params.setDriverId(driverId);
            params.setPushDataNaviVersion(aMapNavi.getPushDataNaviVersion());
            RouteQueryResult response = null;
            // Order status captured before the query, so the finally block can tell whether it
            // changed.
            int status = driverSession.getOrderStatus();
            LogHelper2 logInfo = buildLogInfo("queryRouteBinByOrderId", null);
            try {
                SctxLog.info(isPassive,"根据订单号查询路线", logInfo);
                RouteBinByIdQueryHandler task = new RouteBinByIdQueryHandler(context, params);
                response = task.executeQuery();
            } catch (SCTXException e) {
                // An SCTXException becomes a response carrying its code and message. Any other
                // throwable leaves response null, and that null is still sent in the finally
                // block.
                response = new RouteQueryResult();
                response.code = e.getErrorCode();
                response.message = e.getErrorMessage();
                SctxLog.warn(isPassive,"根据订单号查询路线失败，错误码：" + e.getErrorCode(), logInfo);
            } catch (Throwable e) {
                SctxLog.warn(isPassive,"根据订单号查询路线失败，异常信息：" + e.getMessage(), logInfo);
            } finally {
                // 订单状态在查询期间未变化时才回调结果
                if (status == driverSession.getOrderStatus()) {
                    // Action 113 answers with code 3006 and no bundle. Every other action answers
                    // with 3001, plus a p_dataType for 110/111/112.
                    if (113 == action) {
                        sendResponse(3006, response, false, 0L, null, traceId);
                    } else {
                        Bundle bundle = new Bundle();
                        switch (action) {
                            case 110:
                                // "0_4", "0_5" and "0_6" are the same push data types that
                                // onPushMessage turns into session messages 110, 111 and 112.
                                bundle.putString("p_dataType", "0_4");
                                break;
                            case 111:
                                bundle.putString("p_dataType", "0_5");
                                break;
                            case 112:
                                bundle.putString("p_dataType", "0_6");
                                break;
                            default:
                                break;
                        }
                        sendResponse(3001, response, false, 0L, bundle, traceId);
                    }
                }
            }
        } catch (Throwable e) {
            // Catches failures outside the query itself, such as errors thrown while building the
            // parameters.
            ErrorLogger.log(e, "DriverNetManager", "queryRouteBinByOrderId");
        }
    }

    /**
     * 查询路线导航渲染指令
     */
    private void queryDrivingRenders(String localId, int action, String traceId) {
        // 没有 localId 时为 10，否则为 20
        int interval = 10;

        // A non-empty localId raises the interval from 10 to 20; either value goes into
        // RendersQuery unchanged.
        if (!TextUtils.isEmpty(localId)) {
            interval = 20;
        }

        // 初始化渲染命令请求对象
        RendersQuery request = new RendersQuery(orderId, action, interval, localId);

        // 请求渲染命令
        RendersHandler renderTask = new RendersHandler(context, request);
        try {
            // 获取渲染命令结果
            RendersResult result = renderTask.execute();
            // A null result, or data that is not a RequestPayload, throws here and ends in the
            // catch below, so no message is posted.
            RequestPayload push = (RequestPayload) result.data;
            if (push != null) {
                // Stores the trace id on the payload, so the session message carries it along with
                // the render data.
                push.setValue(traceId);
                SLog.i("sctxOverlay", "queryDrivingRenders", "success", push.getKey());
                postSelfMessage(push, "queryDrivingRenders");
            } else {
                SLog.w("sctxOverlay", "queryDrivingRenders", "fail", result.code + "|" + result.message);
            }
        } catch (Throwable e) {
            SExceptionLog.e("sctxOverlay", "queryDrivingRenders", null, e, orderId);
        }
    }

    /**
     * Wraps the parcelable as message 116, the same what value the "0_9" push path uses. A null
     * object, or no session, drops the message.
     */
    private void postSelfMessage(Parcelable obj, final String from) {
        if (obj == null) {
            return;
        }
        if (driverSession != null) {
            try {
                Message msg = Message.obtain();
                msg.what = 116;
                msg.obj = obj;
                driverSession.postActionMessage(msg, 0L, false, from);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询当前订单是否需要共享乘客adiu
     */
    public void queryAosUserInfoSync() {
        // Runs the passenger-info (adiu) query synchronously on the calling thread. Code 3005 is
        // always sent from the finally block: with the server result, with an error-code result
        // for an SCTXException, or with null for any other throwable. Nothing is sent when there
        // is no session.
        try {
            if (driverSession == null) {
                return;
            }
            UserInfoResult response = null;
            LogHelper2 logInfo = buildLogInfo("queryAosUserInfoSync", null);
            try {
                SctxLog.info(isPassive,"查询共享乘客adiu", logInfo);
                UserInfoRequest task = new UserInfoRequest(context, orderId);
                response = (UserInfoResult) task.execute();
            } catch (SCTXException e) {
                response = new UserInfoResult();
                response.code = e.getErrorCode();
                response.message = e.getErrorMessage();
                SctxLog.warn(isPassive,"查询共享乘客adiu失败，错误码：" + e.getErrorCode(), logInfo);
            } catch (Throwable e) {
                SctxLog.warn(isPassive,"查询共享乘客adiu出现异常，异常信息：" + e.getMessage(), logInfo);
            } finally {
                sendResponse(3005, response, false, 0L, "queryAosUserInfoSync");
            }
        } catch (Throwable e) {
            ErrorLogger.log(e, "DriverNetManager", "queryRouteBinByOrderId");
        }
    }

    /**
     * 按类型组装并上传订单信息
     *
     * @param extra 上传类型
     */
    public void uploadOrderInfoOfType(int extra) {
        // Extra 4 uploads the relay order instead of the current one, and returns without
        // uploading if there is no relay info. Every other value uses the current orderId,
        // orderParams and session, so setDriverSession must have been called first.
        OrderInfo param = new OrderInfo();
        if (extra == 4) {
            if (driverSession != null && driverSession.getRouteInfo() != null && driverSession.getRouteInfo().getRelayOrderInfo() != null) {
                SCTXRelayOrderInfo orderInfo = driverSession.getRouteInfo().getRelayOrderInfo();
                param.orderId = orderInfo.getOrderId();
                // The relay upload always reports order type 0 and order state 1, whatever the
                // current order's values are.
                param.orderType = 0; // order_type 订单类型
                param.orderState = 1; // update_driver_orderState_type 订单状态
                // Only the relay start position is known, so the Poi has no id or name.
                Poi relaySw = new Poi(null, orderInfo.getStartPosition(), null);
                param.startPoi = relaySw;
            } else {
                return;
            }
        } else {
            param.orderId = orderId;
            param.orderType = orderParams.orderType; // order_type 订单类型
            param.orderState = orderParams.routeIndex; // update_driver_orderState_type 订单状态
            // Extra 0 sends start, end and waypoints; 1 sends only waypoints; 2 sends a location
            // snapshot; 3 sends start and end; any other value sends only the base fields.
            switch (extra) {
                case 0:
                    param.startPoi = orderParams.startPoi;
                    param.endPoi = orderParams.endPoi;
                    param.wayPoints = driverSession.getWayPointManager().getWayPoints();
                    break;
                case 1:
                    param.wayPoints = driverSession.getWayPointManager().getWayPoints();
                    break;
                case 2:
                    // The location snapshot is attached only when routeIndex is 3; in any other
                    // state extra 2 uploads just the base fields.
                    if (param.orderState == 3) {
                        AMapNaviLocation location = driverSession.getLastNaviLocation();
                        if (location != null) {
                            param.naviBearing = location.getBearing();
                            param.naviAccuracy = location.getAccuracy();
                            // The navigation speed is divided by 3.6 (36 becomes 10), while the
                            // platform location speed below is copied unchanged.
                            param.naviSpeed = location.getSpeed() / 3.6f;
                            param.naviLocationType = location.getLocationType();
                        }
                        LocationInfo2 locationInfo = DriverLocationManager.getInstance().getLastLocation();
                        if (locationInfo != null) {
                            param.locationLatLng = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
                            param.locationAccuracy = locationInfo.getAccuracy();
                            param.locationBearing = locationInfo.getBearing();
                            param.locationSpeed = locationInfo.getSpeed();
                            param.locationTime = locationInfo.getTimestamp();
                        }
                    }
                    break;
                case 3:
                    param.startPoi = orderParams.startPoi;
                    param.endPoi = orderParams.endPoi;
                    break;
                default:
                    break;
            }
        }
        // orderExtra and clientInfo always come from the current order params, including for a
        // relay upload.
        param.orderExtra = orderParams.orderExtra;
        param.clientInfo = BytesUtils.getClientInfo();
        uploadOrderInfo(param);
    }

    /**
     * 上传订单信息
     */
    public void uploadOrderInfo(OrderInfo param) {
        // Log info is built on the calling thread and the request is sent on a pool thread.
        // Failures are only logged; no response message is sent.
        final OrderInfo request = param;
        final LogOrderInfo orderInfo = new LogOrderInfo(param.orderId, param.orderState);
        final LogTag logTag = new LogTag(false, "DriverNetManager", "uploadOrderInfo");
        try {
            ThreadPoolManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        logTag.setMessage(request.toString());
                        SctxLog.info(isPassive,"上传订单信息", LogHelper2.create(orderInfo, logTag));
                        OrderInfoParcelable payload = new OrderInfoParcelable(request);
                        OrderUploadRequest task = new OrderUploadRequest(context, payload);
                        task.send();
                    } catch (SCTXException e) {
                        SctxLog.error(isPassive,"上传订单信息, 失败！！", LogHelper2.create(orderInfo, logTag), e);
                    } catch (Throwable e) {
                        SctxLog.error(isPassive,"上传订单信息, 出现异常！！", LogHelper2.create(orderInfo, logTag), e);
                    }
                }
            });
        } catch (Throwable e) {
            SctxLog.error(isPassive,"uploadOrderInfo Exception!!!", LogHelper2.create(orderInfo, logTag), e);
        }
    }

    /**
     * 查询乘客
     */
    private void doQueryUserInfo(final String traceId, final UserInfoQueryRequest request) {
        // Sends code 3000 from the finally block in every case. A failure gives either an
        // error-code result (SCTXException) or null (any other throwable), so listeners must
        // handle a null payload.
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                UserInfoQueryResult responseInfo = null;
                try {
                    UserInfoQueryRequest2 task = new UserInfoQueryRequest2(context, request);
                    responseInfo = task.execute();
                } catch (SCTXException e) {
                    responseInfo = new UserInfoQueryResult();
                    responseInfo.code = e.getErrorCode();
                    responseInfo.message = e.getErrorMessage();
                    SctxLog.warn(isPassive,"司机端，请求乘客位置失败，错误码：" + e.getErrorCode(), buildLogInfo(traceId, null));
                } catch (Throwable e) {
                    SctxLog.warn(isPassive,"司机端，请求乘客位置失败， 异常信息：" + e.getMessage(), buildLogInfo(traceId, null));
                } finally {
                    sendResponse(3000, responseInfo, false, 0L, "doQueryUserInfo");
                }
            }
        });
    }

    /**
     * 填充请求参数中的乘客id列表
     */
    private void fillUserIds(UserInfoQueryRequest request) {
        // Joins the passenger ids with commas, for example ["a","b","c"] gives "a,b,c"; an empty
        // list gives an empty string.
        if (driverSession == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        List<String> ids = driverSession.getPassengerIds();
        int size = ids.size();
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(ids.get(i));
        }

        request.setUserIds(sb.toString());
    }

    /**
     * 上传司机位置，优先走 websocket，失败后走 http
     */
    private int uploadDriverPosition(TrackUploadParams taskParams) {
        // Returns 0 for null params and 1 when the websocket send succeeded. When the HTTP
        // fallback succeeds it returns 2 if no websocket was connected, or 12 if the websocket
        // send failed first. Any HTTP failure returns -1.
        UploadPositionStatistics.getInstance().addSample(0);
        if (taskParams == null) {
            return 0;
        }
        BaseRequest task = new TrackUploadTask(context, taskParams);
        int ret;
        if (isConnected()) {
            if (ServerEnvConfig.testEnv) {
                SLog.w("uploadPosition", "uploadDriverPosition", "use websocket");
            }
            task.useWebSocket = true;
            // A successful websocket send returns without a 3002 response here; the server receipt
            // arrives later through onExchangeCommand.
            if (sendPushMessage(task.buildRequestContent())) {
                UploadPositionStatistics.getInstance().addSample(1);
                return 1;
            }
            SLog.w("uploadPosition", "uploadDriverPosition", "use websocket error");
            // Adds 10 to the HTTP result, marking that the websocket was tried and failed.
            ret = 10;
        } else {
            ret = 0;
        }
        // Starts as a failure code, so a null response or an exception counts as failed unless the
        // server returns code 0.
        int errCode = 1000;
        TrackUploadResult response = null;
        try {
            task.useWebSocket = false;
            response = (TrackUploadResult) task.execute();
            if (response != null) {
                errCode = response.code;
            }
        } catch (SCTXException e) {
            response = new TrackUploadResult();
            response.code = 1000;
            response.message = e.getErrorMessage();
            SctxLog.warn(isPassive,"上传司机位置，失败！错误码：" + e.getErrorCode(), buildLogInfo("uploadDriverPosition", null));
        } catch (Throwable e) {
            ErrorLogger.log(e, "DriverNetManager", "uploadRouteTrackSync");
        } finally {
            // The HTTP attempt always reports code 3002, even with a null response.
            sendResponse(3002, response, false, 0L, "uploadDriverPosition");
        }
        if (errCode != 0) {
            SctxLog.warn(true,"上传司机位置，失败！错误码：" + errCode, buildLogInfo("uploadDriverPosition", null));
            return -1;
        }
        UploadPositionStatistics.getInstance().addSample(2);
        return ret + 2;
    }

    /**
     * 上传车辆位置
     */
    private void uploadVehiclePosition(Location location) {
        // Uploads nothing unless there is a location, an order id, car info and a vehicle id.
        // orderProperty must be non-null; postLocation checks this before calling.
        CarInfo car = orderProperty.getCarInfo();
        if (location != null && !TextUtils.isEmpty(orderProperty.getOrderId()) && car != null && !TextUtils.isEmpty(car.getVehicleID())) {
            VehiclePayload params = new VehiclePayload();
            params.host = KeyUtils.getHost(context);
            // A non-empty host override from ServerEnvConfig replaces the host from KeyUtils.
            if (!TextUtils.isEmpty(ServerEnvConfig.overrideHost)) {
                params.host = ServerEnvConfig.overrideHost;
            }
            params.requestId = UUID.randomUUID().toString();
            params.timestamp = System.currentTimeMillis();
            params.type = "vehicles";

            List<VehicleItem> vehicleList = new ArrayList<VehicleItem>();
            VehicleItem vehicleItem = new VehicleItem();
            // An empty car city falls back to the fixed code "010".
            vehicleItem.cityCode = TextUtils.isEmpty(car.getCity()) ? "010"
                    : car.getCity();
            vehicleItem.vehicleId = car.getVehicleID();
            // 经纬度保留 6 位小数
            double latitude = (int) (location.getLatitude() * 1E6) / 1E6;
            double longitude = (int) (location.getLongitude() * 1E6) / 1E6;
            vehicleItem.position = new LatLng(latitude, longitude);
            vehicleItem.orderId = orderProperty.getOrderId();
            vehicleItem.accuracy = location.getAccuracy();
            vehicleItem.speed = location.getSpeed();
            vehicleItem.bearing = location.getBearing();
            vehicleItem.status = 1;
            vehicleItem.locationTime = location.getTime();
            vehicleItem.vehicleType = car.getVehicleType();
            vehicleList.add(vehicleItem);
            params.vehicles = vehicleList;

            VehicleUploadBody body = new VehicleUploadBody(params);
            // The upload result is discarded and an SCTXException is ignored, so a failed vehicle
            // upload leaves no trace here.
            try {
                sendVehicleRequest(body);
            } catch (SCTXException e) {
            }
        }
    }

    /**
     * 发送车辆上传请求
     */
    private VehicleUploadResult sendVehicleRequest(VehicleUploadBody params)
            throws SCTXException {
        // Turns a null body into an SCTXException; the caller ignores that exception.
        if (params == null) {
            throw new SCTXException("无效的参数 - IllegalArgumentException");
        }
        VehicleUploadTask task = new VehicleUploadTask(context, params);
        return task.execute();
    }

    /**
     * 上报轨迹
     */
    public boolean uploadRouteTrackSync(TrackUploadParams taskParams) {
        // Picks the response code by content: 3003 when the body has track points, 3004 when it
        // has only traffic content, and 3002 otherwise, including for null params. Returns true
        // only when the server answers with code 0.
        LogTag logTag = new LogTag(false, "DriverNetManager", "uploadRouteTrackSync");
        TrackUploadResult response = null;
        int messageCode = 3002;
        int errCode = 1000;
        String logFlag = "";
        LogOrderInfo orderInfo = null;
        try {
            // Null params are turned into an SCTXException, so the catch below sends a code-1000
            // result under code 3002.
            if (taskParams == null) {
                SctxLog.warn(isPassive,"上传轨迹数据, 内容为空", LogHelper2.create(null, logTag));
                throw new SCTXException("无效的参数 - IllegalArgumentException");

            }
            if (taskParams.getBody() != null) {
                orderInfo = new LogOrderInfo(taskParams.getBody().orderId, taskParams.getBody().orderState);
            }

            // A null body throws here and ends in the Throwable catch, so the response sent is
            // null.
            if (taskParams.getBody().trackPoints != null && taskParams.getBody().trackPoints.size() > 0) {
                logFlag = "上传轨迹数据";
                messageCode = 3003;
            } else if (taskParams.getBody().trafficContent != null) {
                logFlag = "上传路况数据";
                messageCode = 3004;
            }
            TextUtils.isEmpty(logFlag);

            TrackUploadTask task = new TrackUploadTask(context, taskParams);
            response = task.execute();
            if (response != null) {
                errCode = response.code;
            }
        } catch (SCTXException e) {
            response = new TrackUploadResult();
            response.code = 1000;
            response.message = e.getErrorMessage();
            SctxLog.warn(isPassive,logFlag +"失败！错误码：" + e.getErrorCode(), LogHelper2.create(orderInfo, logTag));
        } catch (Throwable e) {
            ErrorLogger.log(e, "DriverNetManager", "uploadRouteTrackSync");
        } finally {
            // The chosen code is always sent, whether the upload succeeded or failed.
            sendResponse(messageCode, response, false, 0L, "uploadRouteTrackSync");
        }
        if (errCode == 0) {
            return true;
        }
        SctxLog.warn(isPassive,logFlag + "失败！错误码：" + errCode, LogHelper2.create(orderInfo, logTag));
        return false;
    }


    /**
     * 定时上报轨迹
     */
    public void uploadTrack(boolean immediate, boolean hasLocation, boolean uploadPositionOnly) {
        // Main periodic upload. With uploadPositionOnly it sends only the position. Otherwise it
        // needs a non-zero order status, an orderId and a car position. It builds a track body
        // whose route, traffic and waypoint parts depend on immediate, hasLocation and the
        // OrderState flags, then sends it either as a position upload or as a full track upload.
        try {
            // A null current RouteInfo throws a few lines down and is only logged by the catch at
            // the end.
            RouteInfo routeInfo = RouteInfoRecorder.getCurrent();
            if (uploadPositionOnly) {
                uploadDriverPositionOnly(routeInfo);
                return;
            }

            int orderState = driverSession.getOrderStatus();
            OrderState params = driverSession.getParams();
            // 如果司机订单状态没有初始化, 直接返回不进行上报
            if (orderState == 0) {
                SLog.w("sctxLocation" , "uploadTrack" , "orderState is 0");
                return;
            }
            boolean isBlank = BytesUtils.isBlank(orderId);
            boolean carPositionNull = routeInfo.getCarPosition() == null;
            if (isBlank || carPositionNull) {
                SLog.w("sctxLocation" , "uploadTrack" , "mOrderId isEmpty :" + isBlank + ", carPositionIsNull :" + carPositionNull);
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Throttling applies only to non-immediate calls. For example, an upload 300 ms after
            // the last one is rescheduled as session message 104 after 700 ms instead of being
            // sent.
            if (!immediate) {
                // 距上次上报不足 1 秒时延后上报
                long diff = currentTime - params.lastAlertTime;
                if (diff < 1000L) {
                    driverSession.sendUploadMessage(104, 1000L - diff, "uploadTrack");
                    return;
                }
            }

            // The only partial case is an immediate call while routeReady is true; every other
            // call builds a full body.
            boolean full = params.routeReady == false || immediate == false;
            TrackUploadBody body = new TrackUploadBody();
            body.orderId = orderId;
            body.orderState = orderState;
            body.driverStatus = String.valueOf(DriverStatusManager.getInstance().getStateCode());
            body.driverId = DriverParams.getUserId();
            // 订单状态为 2 且 navigating 时不上传路线
            boolean deliverRoute = orderState == 2 && params.navigating;
            // 路线buffer
            List<RouteSegment> segments = routeInfo.getRouteSegments();
            if (full && deliverRoute == false) {
                body.pathId = String.valueOf(routeInfo.getPathId());
                body.trackPoints = routeInfo.getTrackPoints();
                body.routeSegments = segments;
            }
            // 路况数据
            if ((full || hasLocation) && routeInfo.getTrafficStatuses() != null && routeInfo.getTrafficStatuses().size() > 0) {
                body.trafficContent = BytesUtils.buildTrafficContent(routeInfo.getTrafficStatuses());
            }
            // 站点
            if (driverSession.getOrderType() == 1) {
                List<WaypointItem> waypointItems = driverSession.getWayPointList();
                if (waypointItems != null && waypointItems.size() > 0) {
                    body.wayPoints = BytesUtils.buildCarpoolWayPoints(waypointItems);
                    SLog.i("sctxLocation" , "uploadTrack" , "拼接拼车单途经点信息：" + body.wayPoints);
                }
            } else {
                WaypointManager manager = driverSession.getWayPointManager();
                List<StyledWayPoint> points = null;
                if (manager != null) {
                    points = manager.getWayPoints();
                }
                WayPointBuilder builder = new WayPointBuilder();
                boolean pointsAvailable = points != null && points.size() > 0;
                if (pointsAvailable) {
                    builder.setWayPoints(points);
                }
                // The pickup and end POIs are added only while paused, and only when there are
                // waypoints or the upload is full.
                boolean pickupValid = params.paused && (pointsAvailable || full);
                if (pickupValid) {
                    builder.setPickUpPoi(driverSession.getPickUpPoi()); // 上传pickup
                    builder.setEndPoi(driverSession.getEndPoi());
                }
                if (builder.hasContent()) {
                    body.wayPoints = BytesUtils.buildWayPoints(builder);
                }
            }

            body.carPosition = routeInfo.getCarPosition();
            body.bearing = routeInfo.getBearing();
            if (driverSession.getOrderStatus() == 3) {
                body.routeId = driverSession.getRouteId();
            }
            body.locationTime = routeInfo.getLocationTime();
            body.onRoute = routeInfo.isOnRoute() ? 1 : 0;
            body.routeStatus = routeInfo.getRouteStatus();
            body.segmentContent = BytesUtils.buildSegmentContent(segments);
            body.remainingTime = routeInfo.getRemainingTime();
            body.remainingDistance = routeInfo.getRemainingDistance();
            body.segmentIndex = routeInfo.getSegmentIndex();
            body.pointIndex = routeInfo.getPointIndex();

            if (DriverLocationManager.getInstance().isLocationStarted()) {
                body.lastLocation = DriverLocationManager.getInstance().getLastLocation();
            } else {
                body.lastLocation = null;
            }

            // A relay order is attached to the body. If the driver has arrived, noRecalculate is
            // set to 1, and that forces the track-upload branch below.
            boolean isRelay = false;
            SCTXRelayOrderInfo relayOrderInfo = routeInfo.getRelayOrderInfo();
            if (relayOrderInfo != null) {
                isRelay = true;
                body.relayOrderInfo = relayOrderInfo;
                if (params.arrived) {
                    body.noRecalculate = 1; // 不重新算路状态
                }
            }
            TrackUploadParams p = new TrackUploadParams(body);
            // 全量上传前先清除标记，上传成功后再置回
            if (full) {
                params.routeReady = false;
            }

            // An immediate call without a new location (and not a relay arrival) goes through
            // uploadDriverPosition. That path neither updates lastAlertTime nor sets routeReady
            // again.
            if (immediate && !hasLocation && body.noRecalculate != 1) {
                SOLog.i("sctxLocation", "uploadDriverPosition", "order", buildRouteJson(uploadDriverPosition(p), routeInfo));
            } else {
                // lastAlertTime is updated before the send, so the 1-second throttle counts from
                // the attempt, whether or not it succeeds.
                params.lastAlertTime = currentTime;
                if (uploadRouteTrackSync(p)) {
                    if (full) {
                        params.routeReady = true;// 更新路径参数状态
                    }
                    if (isRelay) {
                        params.arrived = false;// 更新路径参数状态
                    }
                }
            }

        } catch (Throwable e) {
            SExceptionLog.e("sctxLocation", "uploadTrack", e);
        }
    }

    /**
     * Sends a minimal body with no route, traffic or waypoints. Order state is 0 when there is no
     * session, and the upload result code is logged with the position.
     */
    public void uploadDriverPositionOnly(RouteInfo routeInfo){
        try {
            LatLng carPosition = routeInfo.getCarPosition();
            // 如果没有车辆坐标信息，不发送给服务端
            if (carPosition == null) {
                SOLog.w("sctxLocation", "uploadDriverPositionOnly", "", "carPositionIsNull");
                return;
            }
            TrackUploadBody body = new TrackUploadBody();
            body.orderId = orderId;
            body.orderState = (driverSession == null ? 0 : driverSession.getOrderStatus());
            body.driverStatus = String.valueOf(DriverStatusManager.getInstance().getStateCode());
            body.driverId = DriverParams.getUserId();
            body.carPosition = routeInfo.getCarPosition();
            body.bearing = routeInfo.getBearing();
            if (driverSession != null && driverSession.getOrderStatus() == 3) {
                body.routeId = driverSession.getRouteId();
            }
            body.locationTime = routeInfo.getLocationTime();
            body.onRoute = routeInfo.isOnRoute() ? 1 : 0;
            if (DriverLocationManager.getInstance().isLocationStarted()) {
                body.lastLocation = DriverLocationManager.getInstance().getLastLocation();
            } else {
                body.lastLocation = null;
            }
            int result = uploadDriverPosition(new TrackUploadParams(body));
            // A negative result means the HTTP fallback failed; 1, 2 or 12 show which channel
            // succeeded.
            SOLog.i("sctxLocation", "uploadDriverPosition", "empty", buildRouteJson(result, routeInfo));
        } catch (Throwable e) {
            // The error log reads orderParams directly, so it needs a session to have been set.
            SExceptionLog.e("sctxLocation", e,orderParams.orderId);
        }
    }

    /**
     * Short keys: r is the upload result, p is "lat,lng" of the car position, f is the location
     * source and d is the bearing. The car position must be non-null; both callers check this
     * first.
     */
    private String buildRouteJson(int result, RouteInfo routeInfo) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("r", result);
            obj.put("p", routeInfo.getCarPosition().latitude + "," + routeInfo.getCarPosition().longitude);
            obj.put("f", routeInfo.getLocationSource());
            obj.put("d",routeInfo.getBearing());
        } catch (JSONException e) {
        }
        return obj.toString();
    }

    @Override
    public void onExchangeCommand(int errorCode, String error, String traceId) {
        TrackUploadResult response = new TrackUploadResult();
        response.code = errorCode;
        response.message = error;
        response.traceId = traceId;
        sendResponse(3002, response, false, 0L, "onWebSocketUploadPositionReceipt");
    }

    @Override
    public void onExchangeResult(String clientId) {
        String driverId = DriverParams.getUserId();
        connectPush(driverId, false);
        connectWebSocket(driverId);
    }

    /**
     * Creates the push client on first use, then connects with the driver id, the order id and the
     * constant 1. Errors are logged, not thrown.
     */
    private void connectPush(String driverId, boolean reconnect) {
        if (context == null) {
            return;
        }
        try {
            if (pushClient == null) {
                initPushClient();
            }
            SLog.i("sctxApush", reconnect ? "reconnect" : "connect", "driverId: " + driverId + " | orderId: " + orderId);
            pushClient.connect(driverId, orderId, 1);
        } catch (Throwable e) {
            SLog.e("sctxApush", "connectError", "connectException",
                    "driverId: " + driverId + " | orderId: " + orderId + " | Throwable: " + ALCLogUtils.getExceptionMessage(e));
        }
    }

    /**
     * Creates the websocket session only if none exists, so later calls keep the first session
     * even if the driver id has changed since.
     */
    private void connectWebSocket(String driverId) {
        if (context == null) {
            return;
        }
        try {
            // 没有司机id时用随机id建立连接
            String sessionId = TextUtils.isEmpty(driverId) ? UUID.randomUUID().toString() : driverId;
            if (pushSession == null) {
                pushSession = new PushSession(context, pushCallback, sessionId, true);
            }
        } catch (Throwable e) {
            SLog.e("sctxWebsocket", "connectError", "connectException",
                    "driverId: " + driverId + " | orderId: " + orderId + " | Throwable: " + ALCLogUtils.getExceptionMessage(e));
        }
    }

    @Override
    public void onPushMessage(PushMessage message) {
        if (message == null) {
            SLog.w("sctxApush", "onReceiveAPushMessage", "onReceiveAPushMessage", "pushMessage is null");
            return;
        }
        int actionType = -1;
        String action = message.getDataType();
        LogHelper2 logInfo = buildLogInfo("onReceiveAPushMessage", null);
        if ("0_0".equals(action)) {
            actionType = 1100;
            SctxLog.info(isPassive,"司机端，收到途经点push消息", logInfo);
        } else if ("dt_selectpath".equals(action)) {
            actionType = 1101;
            SctxLog.info(isPassive,"司机端，收到选路push消息", logInfo);
        } else if ("0_3".equals(action)) {
            actionType = 1102;
            SctxLog.info(isPassive,"司机端，收到push的UserInfo消息", logInfo);
        } else if ("0_4".equals(action)) {
            actionType = 1103;
            SctxLog.info(isPassive,"司机端，收到push乘客通过服务端选路消息",logInfo);
        } else if ("0_5".equals(action)) {
            actionType = 1104;
            SctxLog.info(isPassive,"司机端，收到push 乘客自主（行中算路选路而非依赖司机端的备选路）选路消息",logInfo);
        } else if ("0_6".equals(action)) {
            actionType = 1105;
            SctxLog.info(isPassive,"司机端，收到push行前通过服务算路进行接驾路线选路", logInfo);
        } else if ("dt_applog".equals(action)) {
            actionType = 1106;
            SctxLog.info(isPassive,"司机端，收到APPLOG消息", logInfo);
        } else if ("0_8".equals(action)) {
            actionType = 114;
            SLog.i("sctxOverlay", "apush_driver_render", buildOrderStateJson());
        } else if ("0_7".equals(action)) {
            actionType = 115;
            SLog.i("uploadPosition", "eventRateChange", buildOrderStateJson());
        } else if ("0_9".equals(action)) {
            actionType = 116;
            SLog.i("sctxOverlay", "apush_driver_overlay", buildOrderStateJson());
        }
        if (actionType != -1) {

            // Logs the command id, type and data of every recognized message before it is
            // dispatched.
            try {
                JSONObject obj = new JSONObject();
                obj.put("cmdid", message.getCmdId());
                obj.put("dataType", message.getDataType());
                if (message.getData() != null) {
                    obj.put("data", message.getData().toString());
                }
                SLog.i("sctxApush", "message", obj.toString());
            } catch (Throwable t) {
                SExceptionLog.e("sctxApush", t);
            }

            // 1100 (waypoints) is sent with a 100 ms value and flag false. 1103–1105 become
            // session action messages 110, 111 and 112 carrying the command id. 1106 becomes task
            // message 20003 carrying the log batch. Types 1101 and 1102 fall through to the
            // generic sendResponse with flag true.
            if (actionType == 1100) {
                sendResponse(actionType, message.getData(), false, 100L, "onReceiveAPushMessage7");
            } else if (actionType == 1103) {
                if (driverSession != null) {
                    Message msg = Message.obtain();
                    msg.what = 110;
                    msg.obj = message.getCmdId();
                    driverSession.postActionMessage(msg, 0L, true, "onReceiveAPushMessage1");
                }
            } else if (actionType == 1104) {
                if (driverSession != null) {
                    Message msg = Message.obtain();
                    msg.what = 111;
                    msg.obj = message.getCmdId();
                    driverSession.postActionMessage(msg, 0L, true, "onReceiveAPushMessage2");
                }
            } else if (actionType == 1105) {
                if (driverSession != null) {
                    Message msg = Message.obtain();
                    msg.what = 112;
                    msg.obj = message.getCmdId();
                    driverSession.postActionMessage(msg, 0L, true, "onReceiveAPushMessage3");
                }
            } else if (actionType == 1106) {
                if (driverSession != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = 20003;
                        // The cast expects the applog payload to be a LogBatch; any other payload
                        // throws, and the catch only prints it.
                        LogBatch batch = (LogBatch) message.getData();
                        batch.setCmdId(message.getCmdId());
                        msg.obj = batch;
                        driverSession.postTaskMessage(msg, 0L, true, "onReceiveAPushMessage6");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else if (actionType == 114) {
                if (driverSession != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = actionType;
                        // Only the key of the render payload is forwarded as message 114.
                        msg.obj = ((RequestPayload) message.getData()).getKey();
                        driverSession.postActionMessage(msg, 0L, true, "onReceiveAPushMessage4");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else if (actionType == 115) {
                // Applies the new upload rate only when the payload is an UploadRate; anything
                // else is dropped.
                if (message.getData() instanceof UploadRate) {
                    UploadRate rate = (UploadRate) message.getData();
                    SLog.i("sctxApush", "sendUploaderMessage", "changerUploadInterval:" + rate);
                    DriverLocationManager.getInstance().onRateChange(rate);
                }
            } else if (actionType == 116) {
                // Render-overlay payloads take the same message-116 path as queryDrivingRenders
                // results.
                postSelfMessage(message.getData(), "onReceiveAPushMessage9");
            } else {
                sendResponse(actionType, message.getData(), true, 100L, "onReceiveAPushMessage8");
            }
        }
    }

    /**
     * Builds a log tag for this class with the given tag. Order info is attached only once order
     * params exist, and an empty msg leaves the tag message unset.
     */
    private LogHelper2 buildLogInfo(String tag, String msg) {
        OrderState params = orderParams;
        LogOrderInfo orderInfo = null;
        if (params != null) {
            orderInfo = new LogOrderInfo(params.orderId, params.routeIndex);
        }
        LogTag logTag = new LogTag(false, "DriverNetManager", tag);
        if (!TextUtils.isEmpty(msg)) {
            logTag.setMessage(msg);
        }
        return LogHelper2.create(orderInfo, logTag);
    }
}
