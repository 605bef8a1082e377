/*
 * Base type for wave effects: it holds the map view that a subclass configures and then starts in
 * draw.
 */
package com.torretro.dazhongcx.map.product;

import com.torretro.dazhongcx.map.MapWavesView;

/**
 * 所有波的基类
 */

public abstract class Waves {
    protected MapWavesView view;
    public abstract void draw();
}
