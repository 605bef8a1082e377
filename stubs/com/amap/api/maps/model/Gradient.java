// Stand-in for the map SDK (com.amap.api.maps): value type, called members only.
package com.amap.api.maps.model;

public class Gradient {
    public final int[] colors;
    public final float[] startPoints;

    public Gradient(int[] colors, float[] startPoints) {
        this.colors = colors;
        this.startPoints = startPoints;
    }
}
