// Stand-in for the search SDK (com.amap.api.services): called members only. No geocoding
// server is reached: a reverse geocode answers "no result".
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String adCode;

    public RegeocodeAddress(String adCode) {
        this.adCode = adCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
