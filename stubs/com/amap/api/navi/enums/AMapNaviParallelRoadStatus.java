// Stand-in for the navigation SDK (com.amap.api.navi): which of two parallel roads the car is on.
package com.amap.api.navi.enums;

public class AMapNaviParallelRoadStatus {
    private final int parallelRoadStatusFlag;
    private final int elevatedRoadStatusFlag;

    public AMapNaviParallelRoadStatus(int parallelRoadStatusFlag, int elevatedRoadStatusFlag) {
        this.parallelRoadStatusFlag = parallelRoadStatusFlag;
        this.elevatedRoadStatusFlag = elevatedRoadStatusFlag;
    }

    public int getmParallelRoadStatusFlag() { return parallelRoadStatusFlag; }
    public int getmElevatedRoadStatusFlag() { return elevatedRoadStatusFlag; }
}
