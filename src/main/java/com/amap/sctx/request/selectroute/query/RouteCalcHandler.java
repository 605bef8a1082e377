/*
 * Requests a route calculation from v1/route/calc, sending everything as query parameters, and
 * parses the reply into a CalcRouteResult. buildParams turns CalcRouteParams into strings:
 * coordinates as "lon,lat", optional ids only when non-empty, and the vehicle and via points as
 * JSON text. parseResult copies errcode, errmsg and errdetail and keeps data only when the code is
 * 10000.
 */
package com.amap.sctx.request.selectroute.query;

import android.content.Context;
import android.text.TextUtils;

import com.amap.sctx.CarInfo;
import com.amap.sctx.core.waypoint.PlainWayPoint;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.BytesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.KeyUtils;

public class RouteCalcHandler extends BaseRequest<CalcRouteParams, CalcRouteResult> {

    public RouteCalcHandler(Context context, CalcRouteParams requestData) {
        super(context, requestData);
        // Both inherited flags are cleared here, unlike the other handlers in this package.
        this.overseas = false;
        this.useOctetStream = false;
    }

    @Override
    public CalcRouteResult parseResult(String rawResult) throws Throwable {
        CalcRouteResult result = new CalcRouteResult();
        // A malformed reply throws out of parseResult uncaught; a missing errcode leaves the code
        // at -1.
        JSONObject jsonObject = new JSONObject(rawResult);
        int code = -1;
        String msg = "";
        String detailMsg = "";
        if (jsonObject.has("errcode")) {
            code = jsonObject.optInt("errcode");
            msg = jsonObject.optString("errmsg");
            if (jsonObject.has("errdetail")) {
                detailMsg = jsonObject.optString("errdetail");
            }
        }
        result.errorCode = code;
        result.errorMessage = msg;
        result.errorDetail = detailMsg;
        // The data is parsed by BytesUtils.parseCalcRoute only when "data" is a non-empty JSON
        // object.
        if (code == 10000) {
            if (!BytesUtils.isEmpty(jsonObject.optString("data"))) {
                JSONObject obj = jsonObject.optJSONObject("data");
                if (obj != null) {
                    result.data = BytesUtils.parseCalcRoute(obj);
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>(8);
        params.put("key", KeyUtils.getKey(context));
        // One builder is reused for start and end and emptied after each; without the delete, the
        // end value would carry the start text. For example, start latitude 39.9 and longitude
        // 116.4 gives "116.4,39.9".
        StringBuilder sb = new StringBuilder();
        if (requestData.getStart() != null) {
            sb.append(requestData.getStart().longitude);
            sb.append(",");
            sb.append(requestData.getStart().latitude);
            params.put("start", sb.toString());
            sb.delete(0, sb.length());
        }
        // The ids are added only when non-empty, so a null or "" id leaves its key out.
        if (!TextUtils.isEmpty(requestData.getStartId())) {
            params.put("startID", requestData.getStartId());
        }

        if (!TextUtils.isEmpty(requestData.getOrderId())) {
            params.put("orderID", requestData.getOrderId());
        }

        if (requestData.getEnd() != null) {
            sb.append(requestData.getEnd().longitude);
            sb.append(",");
            sb.append(requestData.getEnd().latitude);
            params.put("end", sb.toString());
            sb.delete(0, sb.length());
        }

        if (!TextUtils.isEmpty(requestData.getEndId())) {
            params.put("endID", requestData.getEndId());
        }

        // These four are always sent, stringified even when they hold default values.
        params.put("ferry", String.valueOf(requestData.getFerry()));
        params.put("routeUserType", String.valueOf(requestData.getRouteUserType()));
        params.put("disableEndDispatch", String.valueOf(requestData.getDisableEndDispatch()));
        params.put("bizScene", String.valueOf(requestData.getBizScene()));

        try {
            CarInfo carInfo = requestData.getCarInfo();
            if (carInfo != null) {
                JSONObject vjsonObject = new JSONObject();
                vjsonObject.put("plate", carInfo.getPlateNumber());
                // type starts at 0. vehicleType 1 gives -1 and wins over the power type; otherwise
                // powerType 1 gives 2. So vehicleType 1 with powerType 1 still sends -1.
                vjsonObject.put("type", 0);
                if (carInfo.getVehicleType() == 1) {
                    vjsonObject.put("type", -1);
                } else if (carInfo.getPowerType() == 1) {
                    vjsonObject.put("type", 2);
                }
                params.put("vehicle", vjsonObject.toString());
            }

            List<PlainWayPoint> wayPoints = ((CalcRouteParams) requestData).getWayPoints();
            if (wayPoints != null) {
                JSONArray wayPointsJS = new JSONArray();
                // Via points are added in list order, each point written by
                // BytesUtils.toPointJson.
                for (PlainWayPoint wayPoint : wayPoints) {
                    JSONObject pointJS = new JSONObject();
                    pointJS.put("type", wayPoint.getType());
                    pointJS.put("name", wayPoint.getName());
                    pointJS.put("poiId", wayPoint.getPoiId());
                    pointJS.put("typeCode", wayPoint.getTypeCode());
                    pointJS.put("point", BytesUtils.toPointJson(wayPoint.getPoint()));
                    wayPointsJS.put(pointJS);
                }
                params.put("viaInfo", wayPointsJS.toString());
            }
        } catch (Throwable e) {

        }

        return params;
    }

    @Override
    public String getUri() {
        return "v1/route/calc";
    }
}
