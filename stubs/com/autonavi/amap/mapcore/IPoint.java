// Stand-in for the map engine (com.autonavi.amap.mapcore): an integer point in engine coordinates.
package com.autonavi.amap.mapcore;

public class IPoint {
    public int x;
    public int y;

    public IPoint() {
    }

    public IPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
