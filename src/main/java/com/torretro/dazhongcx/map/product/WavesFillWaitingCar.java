/*
 * Sets up a filled wave on a MapWavesView from a colour string and starts that view's animation
 * when draw is called.
 */
package com.torretro.dazhongcx.map.product;

import android.graphics.Color;
import android.graphics.Paint;

import com.torretro.dazhongcx.map.MapWavesView;
import com.torretro.dazhongcx.map.config.WavesConfig;

/**
 * 头部那个等待接单的波（填充）
 */

public class WavesFillWaitingCar  extends Waves {

    /**
     * Must run before draw, because draw does nothing while view is null. The view is stored
     * before Color.parseColor runs, so an unparseable colour string throws
     * IllegalArgumentException with the view already set but no config applied.
     */
    public Waves configure(MapWavesView view, String color) {
        this.view = view;
        WavesConfig config = new WavesConfig
                .Bulider()
                .style(Paint.Style.FILL)
                .color(Color.parseColor(color))
                .duration(20000)
                .count(1000)
                .period(2000)
                .radius(90f)
                .amplitude(0.9f)
                .build();
        this.view.setConfig(config);
        return this;
    }

    @Override
    public void draw() {
        if (view != null) {
            view.start();
        }
    }
}
