// Stand-in for the map SDK (com.amap.api.maps): value type, called members only.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class HeatMapLayerOptions {
    List<WeightedLatLng> data = new ArrayList<>();
    double maxIntensity;
    Gradient gradient;
    int size = 200;
    int gap;
    float minZoom = 3;
    float maxZoom = 20;
    float opacity = 1;
    int type;
    float zIndex;

    public HeatMapLayerOptions weightedData(List<WeightedLatLng> data) { this.data = new ArrayList<>(data); return this; }
    public HeatMapLayerOptions maxIntensity(double maxIntensity) { this.maxIntensity = maxIntensity; return this; }
    public HeatMapLayerOptions gradient(Gradient gradient) { this.gradient = gradient; return this; }
    public HeatMapLayerOptions size(int size) { this.size = size; return this; }
    public HeatMapLayerOptions gap(int gap) { this.gap = gap; return this; }
    public HeatMapLayerOptions minZoom(float minZoom) { this.minZoom = minZoom; return this; }
    public HeatMapLayerOptions maxZoom(float maxZoom) { this.maxZoom = maxZoom; return this; }
    public HeatMapLayerOptions opacity(float opacity) { this.opacity = opacity; return this; }
    public HeatMapLayerOptions type(int type) { this.type = type; return this; }
    public HeatMapLayerOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
}
