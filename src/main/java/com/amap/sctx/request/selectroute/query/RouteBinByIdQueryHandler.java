/*
 * Queries the routes bound to an order through v1/route/query/all and parses the reply into a
 * RouteQueryResult that carries a RouteBinInfo. SelectRouteParams supplies the order fields.
 * buildParams builds the query map, and buildRequestBody builds a UTF-8 JSON body with the same
 * order fields plus scene and the device's current location from RouteInfoRecorder. executeQuery
 * logs the request through SNetLog before running the base execute, and parseResult logs the
 * response, so the two logs bracket one call.
 */
package com.amap.sctx.request.selectroute.query;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.alclog.SLogCore;
import com.amap.sctx.alclog.SNetLog;
import com.amap.sctx.core.SCTXException;
import com.amap.sctx.core.routeinfo.LocationInfo;
import com.amap.sctx.core.routeinfo.RouteInfoRecorder;
import com.amap.sctx.log.LogHelper2;
import com.amap.sctx.log.LogTag;
import com.amap.sctx.log.RouteLogInfo;
import com.amap.sctx.log.SctxLog;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.BytesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.KeyUtils;

public class RouteBinByIdQueryHandler extends BaseRequest<SelectRouteParams, RouteQueryResult> {


    /**
     * Values sent as routeScene: order status 1 maps to ROUTE_SCENE_ONE and status 3 to
     * ROUTE_SCENE_TWO.
     */
    private final String ROUTE_SCENE_ONE = "1";
    private final String ROUTE_SCENE_TWO = "2";

    public RouteBinByIdQueryHandler(Context context, SelectRouteParams params) {
        super(context, params);
        this.overseas = true;
        this.useOctetStream = true;
    }

    @Override
    public byte[] getEntityBytes() {
        synchronized (this) {
            byte[] bytes = null;
            String requestBody = buildRequestBody();
            try {
                bytes = requestBody.getBytes("utf-8");
            } catch (Throwable e) {
                // If UTF-8 encoding throws, the error is logged and the platform-default bytes of
                // the same text go through BytesUtils.convertBytes instead.
                SctxLog.logError(overseas, "getEntityBytes 异常！！", LogHelper2.createLogContext(null, new LogTag(false, "RouteBinByIDQueryHandler", "getEntityBytes")), e);
                bytes = BytesUtils.convertBytes(requestBody.getBytes());
            }
            return bytes;
        }
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> requestHead = super.getRequestHead();
        requestHead.put("Content-Type", "application/json;charset=utf-8");
        return requestHead;
    }

    @Override
    public RouteQueryResult parseResult(String rawResult) throws Throwable {
        RouteQueryResult queryResult = new RouteQueryResult();
        // No try block here, so a malformed reply throws straight out of parseResult without being
        // logged.
        JSONObject jsonObject = new JSONObject(rawResult);
        int code = -1;
        String message = "";
        String extendMsg = "";
        // Without an errcode key the code stays -1, and errdetail is read only when it is present.
        if (jsonObject.has("errcode")) {
            code = jsonObject.optInt("errcode");
            message = jsonObject.optString("errmsg");
            if (jsonObject.has("errdetail")) {
                extendMsg = jsonObject.optString("errdetail");
            }
        }
        queryResult.code = code;
        queryResult.message = message;
        queryResult.detail = extendMsg;
        // Route data is parsed only when the code is 10000 and "data" is a JSON object; otherwise
        // data stays unset.
        if (code == 10000 && !BytesUtils.isEmpty(jsonObject.optString("data"))) {
            JSONObject dataObj = jsonObject.optJSONObject("data");
            if (dataObj != null) {
                RouteBinInfo routeBinInfo = BytesUtils.parseRouteBinInfo(dataObj);
                // extParams is never sent to the server; it is copied from the request onto the
                // parsed route info so callers get it back with the result.
                routeBinInfo.extParams = this.requestData.getExtParams();
                queryResult.data = routeBinInfo;
            }
        }
        // Success is logged as 1 and any other code as itself, e.g. errcode 10000 logs 1 and a
        // missing errcode logs -1.
        SNetLog.logResponse(getUri(), this.requestData.getOrderId(), null, code == 10000 ? 1 : code);
        return queryResult;
    }


    /**
     * 执行map参数拼装
     */
    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>(8);
        params.put("key", KeyUtils.getKey(context));
        params.put("orderID", this.requestData.getOrderId());

        // A null order status sends neither orderStatus nor routeScene.
        if (this.requestData.getOrderStatus() != null) {
            params.put("orderStatus", this.requestData.getOrderStatus());

            // -1 is what the log records when the status is not a number: "abc" is still sent as
            // orderStatus but without routeScene, while "2" sends orderStatus alone.
            int orderStatus = -1;
            try {
                orderStatus = Integer.parseInt(this.requestData.getOrderStatus());
                if (orderStatus == 1) {
                    params.put("routeScene", ROUTE_SCENE_ONE);
                } else if (orderStatus == 3) {
                    params.put("routeScene", ROUTE_SCENE_TWO);
                }
            } catch (NumberFormatException e) {
                SctxLog.logInfo(overseas, "执行查询路线还原请求参数", LogHelper2.createLogContext(new RouteLogInfo(this.requestData.getOrderId(), orderStatus), new LogTag(false, "RouteBinByIDQueryHandler", "getQueryStringMap")));
            }

        }
        params.put("sdkVersion", this.requestData.getSdkVersion());
        params.put("encoderVersion", this.requestData.getEncoderVersion());
        params.put("pushDataNaviVersion", this.requestData.getPushDataNaviVersion());
        // The trace id is attached only when non-empty. An id t becomes payload = URL-encoded
        // {"common":{"sdkTraceId":"t"}}, and any JSON or encoding error silently leaves payload
        // out.
        String u = SLogCore.getInstance().getCalculateUUid();
        if (!TextUtils.isEmpty(u)) {
            JSONObject temp_json = new JSONObject();
            try {
                JSONObject common = new JSONObject();
                common.put("sdkTraceId", u);
                temp_json.put("common", common);
                params.put("payload", URLEncoder.encode(temp_json.toString(), "UTF-8"));
            } catch (JSONException e) {
            } catch (UnsupportedEncodingException e) {
            }
        }
        return params;
    }

    /**
     * Repeats the key, order fields and routeScene mapping of buildParams inside the JSON body,
     * and adds scene and the user location.
     */
    public String buildRequestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("key", KeyUtils.getKey(context));
            body.put("orderID", requestData.getOrderId());
            if (this.requestData.getOrderStatus() != null) {
                body.put("orderStatus", this.requestData.getOrderStatus());
                int orderStatus = -1;
                try {
                    orderStatus = Integer.parseInt(this.requestData.getOrderStatus());
                    if (orderStatus == 1) {
                        body.put("routeScene", ROUTE_SCENE_ONE);
                    } else if (orderStatus == 3) {
                        body.put("routeScene", ROUTE_SCENE_TWO);
                    }
                } catch (NumberFormatException e) {
                    SctxLog.logInfo(overseas, "执行查询路线还原请求参数", LogHelper2.createLogContext(new RouteLogInfo(this.requestData.getOrderId(), orderStatus), new LogTag(false, "RouteBinByIDQueryHandler", "getQueryStringMap")));
                }
            }
            body.put("sdkVersion", requestData.getSdkVersion());
            body.put("encoderVersion", requestData.getEncoderVersion());
            body.put("pushDataNaviVersion", requestData.getPushDataNaviVersion());
            body.put("scene", requestData.getScene());
            LocationInfo info = RouteInfoRecorder.getLocation();
            JSONObject user = new JSONObject();
            LatLng bBdlatlng;
            // Coordinates fall back to RouteInfoRecorder.getFallbackLocation() when the current
            // fix has none. If neither has a LatLng, the user object carries no lon or lat.
            if (null != info.getLatLng()) {
                bBdlatlng = info.getLatLng();
            } else {
                bBdlatlng = RouteInfoRecorder.getFallbackLocation().getLatLng();
            }
            if (null != bBdlatlng) {
                user.put("lon", bBdlatlng.longitude);
                user.put("lat", bBdlatlng.latitude);
            }
            // Altitude, accuracy, direction, speed and the match flag still come from the current
            // info even when the coordinates came from the fallback.
            user.put("altitude", info.getAltitude());
            user.put("accuracy", info.getAccuracy());
            user.put("direction", info.getDirection());
            user.put("speed", info.getSpeed());
            // The timestamp is taken when the body is built, not when the location was recorded.
            user.put("timestamp", System.currentTimeMillis());
            // The boolean is sent as 1 or 0.
            if (info.isMatchNaviPath()) {
                user.put("isMatchNaviPath", 1);
            } else {
                user.put("isMatchNaviPath", 0);
            }
            body.put("user", user);
            return body.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Calling this instead of execute() logs the request, which pairs with the response log in
     * parseResult.
     */
    public RouteQueryResult executeQuery() throws SCTXException {
        SNetLog.logRequest(getUri(), this.requestData.getOrderId(), null);
        return super.execute();
    }

    @Override
    public String getUri() {
        return "v1/route/query/all";
    }
}
