/*
 * Describes a wave animation's settings as public mutable fields and fills them through the nested
 * Bulider, which carries the same defaults. Callers chain Bulider setters and then call build,
 * which creates a new WavesConfig and copies all nine fields into it through applyTo. The Paint is
 * handed over by reference, so the built config and its Bulider share one Paint object, and a
 * later color or style call on that Bulider also changes the built config.
 */
package com.torretro.dazhongcx.map.config;

import android.graphics.Paint;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * 波浪配置
 */

public class WavesConfig {

    public long duration = 1000;
    public float radius = 0;
    public float offset = 0;
    public long period = 2000;
    public float amplitude = 0.85f;
    public Interpolator interpolator = new LinearInterpolator();
    public int count = 500;
    public boolean repeat = false;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static class Bulider {

        public long duration = 1000;
        public float radius = 0;
        public float offset = 0;
        public long period = 2000;
        public int count = 500;
        public float amplitude = 0.85f;
        public boolean repeat = false;
        public Interpolator interpolator = new LinearInterpolator();
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public Bulider duration(long val) {
            duration = val;
            return this;
        }

        public Bulider radius(float val) {
            radius = val;
            return this;
        }

        public Bulider period(long val) {
            period = val;
            return this;
        }

        public Bulider count(int val) {
            count = val;
            return this;
        }

        public Bulider amplitude(float val) {
            amplitude = val;
            return this;
        }

        /**
         * Colour and style are written straight into the shared Paint rather than kept in separate
         * fields; they reach the config only because applyTo hands that Paint over.
         */
        public Bulider color(int val) {
            paint.setColor(val);
            return this;
        }

        public Bulider style(Paint.Style val) {
            paint.setStyle(val);
            return this;
        }

        /**
         * Copies field by field, so a field added to both classes but left out here keeps its
         * WavesConfig default. offset, interpolator and repeat have no chain setter and change
         * only through direct writes to the Bulider's public fields.
         */
        void applyTo(WavesConfig config) {
            config.duration = duration;
            config.radius = radius;
            config.offset = offset;
            config.period = period;
            config.amplitude = amplitude;
            config.interpolator = interpolator;
            config.count = count;
            config.repeat = repeat;
            config.paint = paint;
        }

        public WavesConfig build() {
            WavesConfig config = new WavesConfig();
            applyTo(config);
            return config;
        }
    }

}
