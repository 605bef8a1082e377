/*
 * Declares the driver service: identity and vehicle info, online and offline state, logout, and
 * two restriction queries. One query takes a caller-given city code and coordinates; the other
 * locates the device first.
 */
package com.amap.sctx.service.interfaces;

import com.amap.sctx.driver.trafficrestriction.ITrafficRestrictionCallback;
import com.amap.sctx.service.interfaces.attribute.SCTXDriverInfo;

public interface ISCTXDriverService {

    /**
     * 退出登录
     */
    void logout();

    /**
     * 传入司机ID
     *
     * @param driverId String 司机ID
     */
    void setDriverId(String driverId);

    /**
     * 设置司机信息
     *
     * @param info 司机信息
     */
    void setDriverInfo(SCTXDriverInfo info);

    void setDriverStateOffline();

    void setDriverStateOnline();

    void checkTrafficRestriction(String cityCode, double lat, double lng, ITrafficRestrictionCallback callback);

    /**
     * 进行限行查询，SDK会自动定位获取定位坐标
     *
     * @param callback 限行信息回调，错误信息回调
     */
    void checkTrafficRestriction(ITrafficRestrictionCallback callback);
}
