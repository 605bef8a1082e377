/*
 * Answers whether the driver's current location falls under a traffic restriction and reports
 * through an ITrafficRestrictionCallback. checkRestrictionAsync hands the work to the network
 * thread pool. There, checkLocation validates driver info, coordinates and the six-character
 * adCode. It then either fetches fresh rules with requestTrafficRestriction or tests the cached
 * rules with checkRestriction. Fetched rules live in mTrafficRestrictionInfo and in shared
 * preferences, which also keep the last valid adCode for locations that lack one. Results and
 * errors both go through notifyResult.
 */
package com.amap.sctx.driver.trafficrestriction;

import android.os.Build;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.alclog.util.ALCLogUtils;
import com.amap.sctx.driver.params.DriverParams;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.request.RequestPayload;
import com.amap.sctx.request.trafficrestriction.TrafficRestrictionRequest;
import com.amap.sctx.request.trafficrestriction.TrafficRestrictionRequestParam;
import com.amap.sctx.request.trafficrestriction.TrafficRestrictionResponse;
import com.amap.sctx.utils.BytesUtils;
import com.amap.sctx.utils.SharedPrefsUtil;
import com.amap.sctx.utils.ThreadPoolManager;
import com.cynetia.log.SLog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Calendar;

import org.json.JSONException;

public class TrafficRestrictionManager {
    public static class Holder {
        private static final TrafficRestrictionManager INSTANCE = new TrafficRestrictionManager();

        public static TrafficRestrictionManager getInstance() {
            return INSTANCE;
        }

    }

    public static TrafficRestrictionManager getInstance() {
        return TrafficRestrictionManager.Holder.getInstance();
    }

    /**
     * Null until a cached or fetched payload parses; checkLocation fetches whenever it is null.
     */
    private TrafficRestrictionInfo mTrafficRestrictionInfo;

    private TrafficRestrictionManager() {
        // Loads the payload saved by the last successful fetch, so the rules can be reused without
        // a network call while still valid. A parse failure leaves the field null.
        String json = SharedPrefsUtil.getString(SCTXConfig.getApplicationContext(), "TrafficRestrictionSpace", "TrafficRestriction");
        if (!TextUtils.isEmpty(json)) {
            try {
                mTrafficRestrictionInfo = new TrafficRestrictionInfo(json);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * 异步检查当前位置是否限行
     * @param aMapLocation 当前定位
     */
    public void checkRestrictionAsync(final AMapLocation aMapLocation, final ITrafficRestrictionCallback callback) {
        // The callback fires from whichever thread runs the posted task, not within this call.
        ThreadPoolManager.getInstance().postNet(() -> TrafficRestrictionManager.this.checkLocation(callback, aMapLocation));
    }

    /**
     * 请求限行信息并缓存，有回调时继续检查限行
     * @param location 当前定位
     */
    public void requestTrafficRestriction(AMapLocation location, ITrafficRestrictionCallback callback) {
        SLog.i("sctxTraffic", "updateTrafficRestrictionInfo", "start");

        // Falls back to the adCode that checkLocation last saved when the location carries none.
        String adCode = TextUtils.isEmpty(location.getAdCode())
                ? SharedPrefsUtil.getString(SCTXConfig.getApplicationContext(), "TrafficRestrictionSpace", "AdCode")
                : location.getAdCode();
        TrafficRestrictionRequestParam param = new TrafficRestrictionRequestParam(adCode);
        BaseRequest request = new TrafficRestrictionRequest(SCTXConfig.getApplicationContext(), param);
        try {
            RequestPayload result = (RequestPayload) ((TrafficRestrictionResponse) request.execute()).data;
            if (result == null || TextUtils.isEmpty(result.getKey())) {
                SLog.w("sctxTraffic", "updateTrafficRestrictionInfo", "net error");
                notifyResult(callback, false, 10001, "result is null");
                return;
            }
            // Parsed before being saved, so a payload that is not a JSON object throws here and
            // reports 10002. In that case both the field and the stored copy stay unchanged.
            mTrafficRestrictionInfo = new TrafficRestrictionInfo(result.getKey());
            SharedPrefsUtil.putValue(SCTXConfig.getApplicationContext(),
                    "TrafficRestrictionSpace", "TrafficRestriction", result.getKey());
            SLog.i("sctxTraffic", "updateTrafficRestrictionInfo", "result is " + mTrafficRestrictionInfo);
            // Without a callback the call only refreshes the cache.
            if (callback != null) {
                checkRestriction(location, callback);
            }
        } catch (Exception e) {
            notifyResult(callback, false, 10002, ALCLogUtils.getExceptionMessage(e));
            SExceptionLog.e("TrafficRestrictionManager", "updateTrafficRestrictionInfo", e);
        }
    }

    private void checkLocation(ITrafficRestrictionCallback callback, AMapLocation aMapLocation) {
        // setDriverId fills both userId and driverId, but driverUniqueId comes only from
        // setDriverInfo.
        if (TextUtils.isEmpty(DriverParams.getUserId()) || TextUtils.isEmpty(DriverParams.getDriverId()) || TextUtils.isEmpty(DriverParams.getDriverUniqueId())) {
            notifyResult(callback, false, 10007, "driverInfo has not been set");
            return;
        }
        if (aMapLocation == null) {
            notifyResult(callback, false, 10003, "location is null");
            return;
        }
        // The non-short-circuit | evaluates both sides. The location is rejected when either
        // coordinate is exactly 0, not only when both are.
        if (aMapLocation.getLongitude() == 0 | aMapLocation.getLatitude() == 0) {
            notifyResult(callback, false, 10006, "location is 0.0,0.0");
            return;
        }
        String adCode;
        if (TextUtils.isEmpty(aMapLocation.getAdCode())) {
            //定位无adCode时使用上一次保存的adCode
            adCode = SharedPrefsUtil.getString(SCTXConfig.getApplicationContext(),
                    "TrafficRestrictionSpace", "AdCode");
        } else {
            adCode = aMapLocation.getAdCode();
        }
        // Example: a six-character code such as 123456 passes, while 1234 or an empty value
        // reports 10004.
        if (TextUtils.isEmpty(adCode) || adCode.length() != 6) {
            notifyResult(callback, false, 10004, "adCode invalid");
            return;
        }
        // Saved only after passing the check, so the stored fallback is one that passed the length
        // test.
        SharedPrefsUtil.putValue(SCTXConfig.getApplicationContext(), "TrafficRestrictionSpace", "AdCode", adCode);
        // Refetches when nothing is cached or when the current epoch milliseconds exceed
        // dataValidityTime times 1000; otherwise the cached rules are tested directly.
        if (TrafficRestrictionManager.this.mTrafficRestrictionInfo == null
                || System.currentTimeMillis() - TrafficRestrictionManager.this.mTrafficRestrictionInfo.getDataValidityTime() * 1000L > 0) {
            TrafficRestrictionManager.this.requestTrafficRestriction(aMapLocation, callback);
        } else {
            TrafficRestrictionManager.this.checkRestriction(aMapLocation, callback);
        }
    }

    /**
     * @return 当前一天的秒数
     */
    public int getSecondsOfDay() {
        // Example: at 08:30:15 local time both branches give 8*3600 + 30*60 + 15 = 30615. API 26
        // and above use java.time. Older versions reset a Calendar holding now to midnight and
        // subtract.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDateTime nowLocalDateTime = LocalDateTime.now(ZoneId.systemDefault());
            LocalDateTime startLocalDateTime = LocalDateTime.of(nowLocalDateTime.toLocalDate(), LocalTime.MIDNIGHT);
            return (int) Duration.between(startLocalDateTime, nowLocalDateTime).getSeconds();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0); //重置Calendar为0时间
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long milliseconds = System.currentTimeMillis() - calendar.getTimeInMillis();
        return (int) (milliseconds / 1000L);
    }

    /**
     * 同时在一个城市有多个交通限行，满足其中一个限行即返回
     */
    private void checkRestriction(AMapLocation aMapLocation, ITrafficRestrictionCallback callback) {
        TrafficRestrictionInfo info = TrafficRestrictionManager.this.mTrafficRestrictionInfo;
        if (info != null) {
            SLog.i("sctxTraffic", "checkTrafficRestriction", "mTrafficRestrictionInfo citySize:" + info.getCities().size());
            for (TrafficRestrictionInfo.City city : info.getCities()) {
                // Taken per city, so all rules in one city are judged against the same second.
                int secondsOfDay = getSecondsOfDay();
                for (TrafficRestrictionInfo.Rule rule : city.getRules()) {
                    String[] linePoints = rule.getLinePoints();
                    String[] areaPoints = rule.getAreaPoints();
                    LatLng curr = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // Line entries are compared against this formatted form of the location.
                    String currTileCode = BytesUtils.formatLatLng(curr);
                    for (TrafficRestrictionInfo.TimePeriod timePeriod : rule.getTimePeriods()) {
                        // Both ends are inclusive, so with a period of 25200 to 72000 and now at
                        // 30615 the rule is active.
                        if (timePeriod.getStart() <= secondsOfDay && secondsOfDay <= timePeriod.getEnd()) {
                            // Area polygons are tested before line entries, so a location matching
                            // both reports RESTRICTION_TYPE_AREA. The first hit in any city or
                            // rule ends the search.
                            if (areaPoints != null) {
                                for (String areaPoint : areaPoints) {
                                    if (RestrictionChecker.isInArea(curr, BytesUtils.parseLatLngs(areaPoint))) {
                                        notifyResult(callback, true, ITrafficRestrictionCallback.RESTRICTION_TYPE_AREA, null);
                                        return;
                                    }
                                }
                            }
                            if (linePoints != null) {
                                for (String point : linePoints) {
                                    if (RestrictionChecker.isOnLine(currTileCode, point)) {
                                        notifyResult(callback, true, ITrafficRestrictionCallback.RESTRICTION_TYPE_LINE, null);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every city in the payload is scanned, not only the one matching adCode, and success
            // is reported only when none of them produced a hit.
            notifyResult(callback, true, ITrafficRestrictionCallback.RESTRICTION_TYPE_NONE, null);
        } else {
            notifyResult(callback, false, 10005, "no restriction error");
        }
    }

    /**
     * Returns the cached payload, which may be null.
     */
    public TrafficRestrictionInfo getInfo() {
        return mTrafficRestrictionInfo;
    }

    /**
     * type carries the restriction type on success and the error code on failure. msg is passed on
     * only for errors and is otherwise just logged.
     */
    private void notifyResult(ITrafficRestrictionCallback callback, boolean succeed, int type, String msg) {
        SLog.i("sctxTraffic", "resultCallback", "checkSuccess:" + succeed + "|type:" + type + "|msg:" + msg);
        if (callback == null) {
            return;
        }
        if (succeed) {
            callback.onRestriction(type);
        } else {
            callback.onError(type, msg);
        }
    }

}
