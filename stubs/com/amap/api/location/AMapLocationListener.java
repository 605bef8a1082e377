// Stand-in for the location SDK (com.amap.api.location): fix callback.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
