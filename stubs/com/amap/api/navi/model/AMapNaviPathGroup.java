// Stand-in for the navigation SDK (com.amap.api.navi): called members only.
package com.amap.api.navi.model;

public class AMapNaviPathGroup {
    private final AMapNaviPath mainPath;

    public AMapNaviPathGroup(AMapNaviPath mainPath) {
        this.mainPath = mainPath;
    }

    public AMapNaviPath getMainPath() {
        return mainPath;
    }

    public long getNativePtr() {
        // Gives the main path's id, or 0 with no path, not a native handle as in the SDK.
        return mainPath == null ? 0 : mainPath.getPathid();
    }
}
