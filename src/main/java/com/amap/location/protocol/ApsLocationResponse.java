/*
 * Decodes an APS HTTP response body into an AmapLocationNetwork. The constructor reads the body
 * bytes, hands them to ApsProtocolClientUtil to decode into a ResponseInfo, then converts that
 * bean field by field, and getLocation returns the result. Any exception while reading, decoding
 * or converting is logged and leaves the location null, as do an empty body and a non-success
 * status. Conversion also writes the response's data block into the static
 * ResponseDataHolder.data, which is shared across responses.
 */
package com.amap.location.protocol;

import com.alibaba.fastjson.JSON;
import com.amap.location.protocol.request.ApsProtocolClientUtil;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.util.TextUtils;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.response.model.result.ResponseInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.DetailInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import java.util.List;

public class ApsLocationResponse {

    /**
     * Stays null unless the body is non-empty, decodes, and carries a success status, so callers
     * of getLocation must handle null.
     */
    private AmapLocationNetwork location;

    /**
     * 把response数据转换为AmapLocationNetwork实体
     */
    public ApsLocationResponse(HttpResponse resp) {
        try {
            byte[] data = resp.getResponseBodyBytesFromStream(resp.stream, true);

            if (data != null && data.length > 0) {
                // Decoding and conversion both run inside the try, so a runtime failure anywhere
                // in toLocationNetwork ends in the catch below with location unset.
                location = toLocationNetwork(ApsProtocolClientUtil.getInstance().decodeApsResponseToBean(data));
            } else {
                ALLog.w("locres", "response is null");
            }

        } catch (Exception e) {
            ALLog.e("locres", e);
        }
    }

    /**
     * 把ResponseInfo转换为AmapLocationNetwork实体
     */
    private static AmapLocationNetwork toLocationNetwork(ResponseInfo resInfo) {

        if (resInfo != null && resInfo.getStatus() != Status.SUCCESS) {//status不为成功状态
            return null;
        }

        AmapLocationNetwork location = new AmapLocationNetwork();

        if (resInfo.getHeader() != null) {
            location.setRetype("" + resInfo.getHeader().getRetype());
        }

        // This only logs, and conversion continues. It fires when the header is missing or its
        // retype turns into empty text; a null retype becomes the text "null" and does not trigger
        // it.
        if (TextUtils.isEmpty(location.getRetype())) {
            ALLog.w("locres", "get retype is null:" + TextUtils.getLocationLog(location));
        }

        if (resInfo.getHeader() != null) {
            location.setRdesc("" + resInfo.getHeader().getResponseDesc());
        }

        DetailInfo de = resInfo.getDetail();
        // Each address field is copied only when non-empty, so blank values in the response leave
        // AmapLocationNetwork's own defaults in place.
        if (de != null) {
            if (!TextUtils.isEmpty(de.getAdcode())) {
                location.setAdcode(de.getAdcode());
            }

            if (!TextUtils.isEmpty(de.getCitycode())) {
                location.setCitycode(de.getCitycode());
            }

            if (!TextUtils.isEmpty(de.getCountry())) {
                location.setCountry(de.getCountry());
            }

            if (!TextUtils.isEmpty(de.getProvince())) {
                location.setProvince(de.getProvince());
            }

            if (!TextUtils.isEmpty(de.getCity())) {
                location.setCity(de.getCity());
            }

            if (!TextUtils.isEmpty(de.getDistrict())) {
                location.setDistrict(de.getDistrict());
            }

            if (de.getRoadInfo() != null && !TextUtils.isEmpty(de.getRoadInfo().getName())) {
                location.setRoad(de.getRoadInfo().getName());
            }

            if (!TextUtils.isEmpty(de.getStreet())) {
                location.setStreet(de.getStreet());
            }

            if (!TextUtils.isEmpty(de.getNumber())) {
                location.setNumber(de.getNumber());
            }

            if (!TextUtils.isEmpty(de.getAoiname())) {
                location.setAoiname(de.getAoiname());
            }

            // Only the first POI's name is used; any other POIs are ignored.
            if ( de.getPois() != null && de.getPois().size() > 0 && !TextUtils.isEmpty(de.getPois().get(0).getName())) {
                location.setPoiname(de.getPois().get(0).getName());
            }

            if (!TextUtils.isEmpty(de.getDesc())) {
                location.setDesc(de.getDesc());
            }
        }

        // Accuracy and coordinates come from the first item only. Each getter has its own try, so
        // a failure on one sets a fixed fallback value and the error flag while the other two are
        // still copied. With no items, none of the three is set.
        if (resInfo.getItems() != null && resInfo.getItems().size() > 0) {
            try {
                location.setAccuracy(resInfo.getItems().get(0).getAccuracy());
            }catch (Exception e){
                location.setAccuracy(3891);
                location.setError(true);
            }
            try {
                location.setLongitude(resInfo.getItems().get(0).getLongitude());
            }catch (Exception e){
                location.setLongitude(-9.999999E6);
                location.setError(true);
            }
            try {
                location.setLatitude(resInfo.getItems().get(0).getLatitude());
            }catch (Exception e){
                location.setLatitude(-9.999999E6);
                location.setError(true);
            }

        }

        // The top-level district text is stored as poiid; the location's district comes only from
        // the detail block above.
        if (!TextUtils.isEmpty(resInfo.getDistrict())) {
            location.setPoiid(resInfo.getDistrict());
        }

        if(!TextUtils.isEmpty(resInfo.getErrorInfo())) {
            try {
                // Every "F" is removed before parsing, so "F3" and "3F" both give floor 3. Text
                // that is still not an integer, such as "B1", throws, is logged at debug level,
                // and leaves the floor unset.
                location.setFloor(Integer.parseInt(resInfo.getErrorInfo().replace("F", "")));
            } catch (Exception ex) {
                ALLog.d(ex);
            }
        }

        if(resInfo.getData() != null) {
            // This is a static write, so each response carrying data overwrites the value for
            // every reader. A response without data leaves the previous value in place.
            com.amap.location.protocol.request.ResponseDataHolder.data = resInfo.getData();
        }

        if(!TextUtils.isEmpty(resInfo.getCity())) {
            location.setMainCell(resInfo.getCity());
        }

        // 设置停车场信息
        byte[] signature = resInfo.getSignature();
        if (signature != null) {
            // The raw signature bytes are kept as the optional attribute "parkInfo" without being
            // parsed.
            location.putOptAttr("parkInfo", signature);
        }

        // 解析语义
        List<Semantics> sem = resInfo.getSemantics();
        if (sem != null) {
            // The list is serialized to JSON text with fastjson. An empty list gives "[]", which
            // is non-empty and is stored.
            String s = JSON.toJSONString(sem);
            if (!TextUtils.isEmpty(s)) {
                location.setSemantics(s);
            }
        }

        // coord becomes "0" when isSuccess is true and "1" otherwise; serverError becomes 1 when
        // isReady is true and 0 otherwise.
        location.setCoord(resInfo.isSuccess() ? "0" : "1");
        location.setServerError(resInfo.isReady() ? 1 : 0);
        location.setScenarioConfidence(resInfo.getErrorCode());
        location.setResubtype("" + resInfo.getResultType());

        if(resInfo.getAddress() != null) {
            location.setControlType(resInfo.getAddress());
        }

        // The timestamp is the local platform clock at conversion time, not a time taken from the
        // response.
        location.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
        return location;
    }

    public AmapLocationNetwork getLocation() {
        return location;
    }
}
