/*
 * Completes a one-shot fix with an adCode once a reverse-geocode query returns: it copies the
 * result's adCode onto the held AMapLocation and forwards that location to the caller's listener.
 * DriverLocationManager.getOnceLocation creates one per fix that arrives without an adCode and
 * passes it as the query's callback.
 */
package com.amap.sctx.driver.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 逆地理编码回调：补全定位点的 adCode
 */
public class AdCodeResolver implements GeocodeSearch.OnGeocodeSearchListener {

    public final DriverLocationManager outer;
    public final AMapLocation location;
    public final AMapLocationListener listener;

    public AdCodeResolver(DriverLocationManager outer, AMapLocation location, AMapLocationListener listener) {
        this.outer = outer;
        this.location = location;
        this.listener = listener;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A null result still reaches the listener call below, so the caller gets the fix without
        // an adCode instead of getting no answer; regeocodeLocation passes null when the query
        // cannot be issued.
        if (regeocodeResult != null) {
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            location.setAdCode(regeocodeAddress.getAdCode());
        }
        listener.onLocationChanged(location);
    }

    /**
     * Left empty because only reverse queries are sent to this listener.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

}
