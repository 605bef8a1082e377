// Stand-in for the map SDK (com.amap.api.maps): a heat map layer, no renderer. The heat at a
// point is the summed weight of the data within one cell (the options' size in metres) of it.
package com.amap.api.maps.model;

import com.amap.api.maps.AMapUtils;

import java.util.List;

public class HeatMapLayer extends BaseOverlay {
    private final HeatMapLayerOptions options;
    private final List<Object> overlays;
    private boolean visible = true;

    public HeatMapLayer(HeatMapLayerOptions options, List<Object> overlays) {
        this.options = options;
        this.overlays = overlays;
        overlays.add(this);
    }

    public HeatMapItem getHeatMapItem(LatLng point) {
        double sum = 0;
        for (WeightedLatLng w : options.data) {
            if (AMapUtils.calculateLineDistance(point, w.latLng) <= options.size) {
                sum += w.intensity;
            }
        }
        return sum > 0 ? new HeatMapItem(point, sum) : null;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void destroy() {
        remove();
    }

    @Override
    public void remove() {
        visible = false;
        overlays.remove(this);
    }
}
