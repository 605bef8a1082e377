// Stand-in for the navigation SDK (com.amap.api.navi): callbacks as no-op defaults.
package com.amap.api.navi;

public interface ParallelRoadListener {
    void notifyParallelRoad(int type);
}
