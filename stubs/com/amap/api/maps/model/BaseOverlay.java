// Stand-in for the map SDK (com.amap.api.maps): common base of what is drawn on the map.
package com.amap.api.maps.model;

public abstract class BaseOverlay {
    public abstract void remove();
}
