/*
 * Declares a singleton service that exposes driver info, a location refresh reported through a
 * listener, URL cache clearing, and reading, updating and showing traffic restriction info for a
 * location.
 */
package com.amap.sctx.service;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.sctx.service.interfaces.ISingletonService;
import com.amap.sctx.service.interfaces.attribute.SCTXDriverInfo;

public interface ISCTXTestService extends ISingletonService {

    SCTXDriverInfo getDriverInfo();

    void refreshLocation(AMapLocationListener listener);

    void clearUrlCache();

    void showTrafficRestrictionOverlay(final AMapLocation location, final boolean restriction);

    String getTrafficRestrictionInfo();

    void updateTrafficRestrictionInfo(AMapLocation aMapLocation);

}
