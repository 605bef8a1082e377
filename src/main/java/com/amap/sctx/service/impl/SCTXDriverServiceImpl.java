/*
 * Implements the driver service by passing each call, after logging it, to a driver singleton.
 * Identity and vehicle data go to DriverParams, online state to DriverStatusManager, and
 * restriction queries to TrafficRestrictionManager. A restriction check either asks
 * DriverLocationManager for a fix and queries from that callback, or builds a location from the
 * caller's coordinates. Logout goes offline, resets location state and destroys the network
 * manager, in that order.
 */
package com.amap.sctx.service.impl;

import com.amap.api.location.AMapLocation;
import com.amap.sctx.driver.location.DriverLocationManager;
import com.amap.sctx.driver.net.DriverNetManager;
import com.amap.sctx.driver.params.DriverParams;
import com.amap.sctx.driver.status.DriverStatusManager;
import com.amap.sctx.driver.trafficrestriction.ITrafficRestrictionCallback;
import com.amap.sctx.driver.trafficrestriction.TrafficRestrictionManager;
import com.amap.sctx.service.interfaces.ISCTXDriverService;
import com.amap.sctx.service.interfaces.attribute.SCTXDriverInfo;
import com.cynetia.log.SLog;

public class SCTXDriverServiceImpl implements ISCTXDriverService {

    /**
     * 主动查询限行，先定位再查询
     *
     * @param callback 回调
     */
    @Override
    public void checkTrafficRestriction(ITrafficRestrictionCallback callback) {
        SLog.i("sctxTraffic", "checkTrafficRestriction1", "");
        // The restriction query runs only inside the location callback, so it always uses the fix
        // just delivered and never the caller's thread at call time.
        DriverLocationManager.getInstance().requestLocation(
                location -> TrafficRestrictionManager.getInstance().checkRestrictionAsync(location, callback));
    }

    /**
     * 退出登录
     *
     */
    @Override
    public void logout() {
        SLog.i("driverStatus", "logout", "");
        // Status goes offline first, then location state is reset, and the network manager is
        // destroyed last.
        DriverStatusManager.getInstance().goOffline();
        DriverLocationManager.getInstance().reset();
        DriverNetManager.getInstance().destroy();
    }

    /**
     * 传入司机ID
     *
     * @param driverId String 司机ID
     */
    @Override
    public void setDriverId(String driverId) {
        SLog.i("driverStatus", "setDriverId", driverId);
        DriverParams.setDriverId(driverId);
    }

    /**
     * 设置司机信息
     *
     * @param info 司机信息
     */
    @Override
    public void setDriverInfo(SCTXDriverInfo info) {
        // A null info throws here, before any parameter is stored; only the four fields passed
        // below reach DriverParams.
        SLog.i("driverStatus", "setDriverInfo", info.toString());
        DriverParams.setDriverInfo(info.getDriverUniqueId(), info.getVehicleType(), info.getUsertype(), info.getPlate());
    }

    /**
     * 设置司机下线
     */
    @Override
    public void setDriverStateOffline() {
        SLog.i("driverStatus", "setDriverStateOffline", "");
        DriverStatusManager.getInstance().goOffline();
    }

    /**
     * 设置司机在线，已在线时不重复设置
     */
    @Override
    public void setDriverStateOnline() {
        SLog.i("driverStatus", "setDriverStateOnline", "");
        // Only going online has this guard. Repeated offline calls each still reach goOffline.
        if (DriverStatusManager.getInstance().isOnline()) {
            return;
        }
        DriverStatusManager.getInstance().goOnline();
    }

    /**
     * 主动查询限行
     *
     * @param adCode   城市adCode
     * @param lat      纬度
     * @param lng      经度
     * @param callback 限行信息回调，错误信息回调
     */
    @Override
    public void checkTrafficRestriction(String adCode, double lat, double lng, ITrafficRestrictionCallback callback) {
        SLog.i("sctxTraffic", "checkTrafficRestriction2", "adCode:" + adCode + "|lat:" + lat + "|lng:" + lng);
        // Builds a location tagged with the "gps" provider that carries only adCode and
        // coordinates. This lets both overloads hand the manager the same type.
        AMapLocation location = new AMapLocation("gps");
        location.setAdCode(adCode);
        location.setLatitude(lat);
        location.setLongitude(lng);
        TrafficRestrictionManager.getInstance().checkRestrictionAsync(location, callback);
    }
}
