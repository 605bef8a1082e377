// Stand-in for the navigation SDK (com.amap.api.navi): the textures of a drawn route.
package com.amap.api.navi.model;

import android.graphics.Bitmap;

public class RouteOverlayOptions {
    private Bitmap unknownTraffic;
    private Bitmap veryJamTraffic;
    private Bitmap passFairRoute;

    public void setUnknownTraffic(Bitmap bitmap) { unknownTraffic = bitmap; }
    public Bitmap getUnknownTraffic() { return unknownTraffic; }
    public void setVeryJamTraffic(Bitmap bitmap) { veryJamTraffic = bitmap; }
    public Bitmap getVeryJamTraffic() { return veryJamTraffic; }
    public void setPassFairRoute(Bitmap bitmap) { passFairRoute = bitmap; }
    public Bitmap getPassFairRoute() { return passFairRoute; }
}
