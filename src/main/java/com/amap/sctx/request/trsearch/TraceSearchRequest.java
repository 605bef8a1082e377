/*
 * Queries the stored tracks for one terminal. buildParams turns TraceSearchParams into form
 * parameters for the track search endpoint, and parseResult turns the JSON reply into a
 * TraceSearchResult holding SCTXTrace objects, each with its SCTXTraceLocation points. The
 * overseas flag comes from the caller, while useOctetStream is false. Parsing descends three
 * levels, the data object, its tracks array and each track's points array, and any level is
 * skipped when its count or array is missing or empty.
 */
package com.amap.sctx.request.trsearch;

import android.content.Context;

import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.trace.SCTXTrace;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.amap.sctx.trace.SCTXTraceResult;
import com.amap.sctx.utils.BytesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.KeyUtils;

public class TraceSearchRequest extends BaseRequest<TraceSearchParams, TraceSearchResult> {

    public TraceSearchRequest(Context context, TraceSearchParams param,boolean overseas) {
        super(context, param);
        useOctetStream = false;
        this.overseas = overseas;
    }

    @Override
    public TraceSearchResult parseResult(String response) throws Throwable {
        JSONObject json = new JSONObject(response);
        int errcode = -1;
        String errmsg = "";
        String errdetail = "";
        if (json.has("errcode")) {
            // Unlike the opt calls further down, getInt and getString throw when errcode is not
            // numeric or errmsg is absent, so a reply that has errcode but no errmsg fails the
            // whole parse.
            errcode = json.getInt("errcode");
            errmsg = json.getString("errmsg");
            // errdetail is optional and stays empty when absent.
            if (json.has("errdetail")) {
                errdetail = json.getString("errdetail");
            }
        }
        TraceSearchResult result = new TraceSearchResult();
        result.code = errcode;
        result.message = errmsg;
        result.detail = errdetail;
        // Success needs both code 10000 and a data key. Any other case returns only code, message
        // and detail, with result left null.
        if (errcode == 10000 && json.has("data")) {//表示请求成功
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                int total = data.optInt("counts");//轨迹数量
                // The server's counts value gates the whole result: when it is zero or missing,
                // result stays null even if tracks exist. When it is positive, traceResult.counts
                // keeps the server value, which need not match the number of tracks parsed.
                if (total > 0) {
                    SCTXTraceResult traceResult = new SCTXTraceResult();
                    traceResult.counts = total;
                    JSONArray tracks = data.optJSONArray("tracks");
                    if (tracks != null) {
                        int trackCount = tracks.length();
                        // tracks stays null, not an empty list, when the array is missing or
                        // empty.
                        if (trackCount > 0) {//有轨迹
                            List<SCTXTrace> allTraces = new ArrayList<>();
                            for (int i = 0; i < trackCount; i++) {
                                SCTXTrace currentTrace = new SCTXTrace();
                                // getJSONObject throws when an element is not an object, which
                                // aborts the whole parse instead of skipping that one track.
                                JSONObject trackResult = tracks.getJSONObject(i);
                                if (trackResult != null) {
                                    // Missing integer and long fields default to 0, and optDouble
                                    // yields NaN for a missing distance.
                                    currentTrace.setTraceId(trackResult.optInt("trid"));
                                    currentTrace.setDistance(trackResult.optDouble("distance"));
                                    currentTrace.setPointCount(trackResult.optInt("counts"));
                                    currentTrace.setOrderId(trackResult.optString("trname"));
                                    currentTrace.setTime(trackResult.optLong("time"));
                                    //判断轨迹是否合法，如果合法，才获取轨迹点信息
                                    if (currentTrace.getPointCount() > 0) {
                                        JSONArray points = trackResult.optJSONArray("points");
                                        if (points != null) {
                                            int pointsCount = points.length();
                                            if (pointsCount > 0) {//有轨迹点
                                                List<SCTXTraceLocation> traceLocations = new ArrayList<>();
                                                for (int j = 0; j < pointsCount; j++) {
                                                    // Non-object entries are skipped, so the location
                                                    // list can be shorter than the points array.
                                                    JSONObject entity = points.optJSONObject(j);
                                                    if (entity != null) {
                                                        SCTXTraceLocation sctxTraceLocation = new SCTXTraceLocation();
                                                        sctxTraceLocation.setLocation(BytesUtils.parseLocation(entity.optString("location")));
                                                        sctxTraceLocation.setLocatetime(entity.optLong("locatetime"));
                                                        // A missing direction, height, speed or accuracy
                                                        // becomes NaN.
                                                        sctxTraceLocation.setDirection(entity.optDouble("direction"));
                                                        sctxTraceLocation.setHeight(entity.optDouble("height"));
                                                        sctxTraceLocation.setSpeed(entity.optDouble("speed"));
                                                        sctxTraceLocation.setAccuracy(entity.optDouble("accuracy"));
                                                        traceLocations.add(sctxTraceLocation);
                                                    }
                                                }
                                                currentTrace.setPoints(traceLocations);
                                            }
                                        }
                                    }
                                    // Each track object is added even when it ends up with no
                                    // points.
                                    allTraces.add(currentTrace);
                                }
                            }
                            traceResult.tracks = allTraces;
                        }
                    }
                    result.result = traceResult;
                }

            }


        }
        return result;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> parameter = new HashMap<>(8);
        // 设置请求参数
        parameter.put("key", KeyUtils.getKey(context));
        parameter.put("sid", requestData.sid);
        parameter.put("trname", requestData.trname);
        // Numeric fields are turned into strings with String.valueOf, so they are sent exactly as
        // held in the params.
        parameter.put("starttime", String.valueOf(requestData.starttime));
        parameter.put("endtime", String.valueOf(requestData.endtime));
        parameter.put("recoup", String.valueOf(requestData.recoup));
        parameter.put("gap", String.valueOf(requestData.gap));
        parameter.put("ispoints", String.valueOf(requestData.ispoints));
        // allpoints is always sent as 1.
        parameter.put("allpoints","1");
        // The four correction settings are joined into one comma-separated value. For example,
        // denoise 1, mapmatch 1, threshold 0 and mode X give
        // denoise=1,mapmatch=1,threshold=0,mode=X.
        parameter.put("correction","denoise="+requestData.denoise+",mapmatch="
                +requestData.mapmatch+",threshold="+requestData.threshold+",mode="+requestData.mode);
        return parameter;
    }

    @Override
    public String getUri() {
        return "v1/track/terminal/trsearch";
    }


}
