/*
 * Animates ripple circles that grow from the centre of the view. start() adds a circle at once,
 * then reposts waveRunnable every config.count ms until scheduleStop clears running after
 * config.duration. Each Circle keeps only its start time. onDraw works out each circle's radius
 * and alpha from the time elapsed over config.period, drops expired circles, and redraws every 10
 * ms while any remain.
 */
package com.torretro.dazhongcx.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.torretro.dazhongcx.map.config.WavesConfig;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MapWavesView extends View {

    /**
     * 动画配置
     */
    private WavesConfig config;

    /**
     * 最大半径
     */
    private float maxRadius;

    /**
     * 动画队列，缓存所有正在播放的动画
     */
    private List<Circle> circles = new LinkedList<>();

    private boolean running;

    /**
     * 上次添加涟漪的时间
     */
    private long lastWaveTime;

    /**
     * 循环添加波纹的任务
     */
    private Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                addCircle();
                postDelayed(waveRunnable, config.count);
            }
        }
    };

    public MapWavesView(Context context) {
        super(context);
        initConfig();
    }

    public MapWavesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfig();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!config.repeat) {
            // Example: a 400x300 view with amplitude 1 gives a maxRadius of 150, half the shorter
            // side.
            maxRadius = Math.min(w, h) * config.amplitude / 2f;
        }
    }

    public void setConfig(WavesConfig config) {
        this.config = config;
        initConfig();
    }

    private void initConfig() {
        if (config == null) {
            config = new WavesConfig.Bulider().build();
        }

        if (config.repeat) {
            maxRadius = config.offset;
        }
    }

    /**
     * 开始波纹动画
     */
    public void start() {
        if (!running) {
            running = true;
            // run() is called directly, so the first ripple appears now rather than after one
            // interval.
            waveRunnable.run();
            // stopWaves only clears running, so circles already queued still finish their
            // animation.
            scheduleStop();
        }
    }

    /**
     * 停止波纹动画(还剩余的会动画播放完)
     */
    public void stopWaves() {
        running = false;
    }

    /**
     * 停止所有动画
     */
    public void reset() {
        running = false;
        circles.clear();
        invalidate();
        // Removing the queued task ends the repost chain, so a later start() cannot leave two
        // chains running.
        removeCallbacks(waveRunnable);
    }

    /**
     * 在指定时间后停止动画
     */
    private void scheduleStop() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopWaves();
            }
        }, config.duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Circle> iterator = circles.iterator();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            float radius = circle.getRadius();
            if (System.currentTimeMillis() - circle.startTime < config.period) {
                config.paint.setAlpha(circle.getAlpha());
                canvas.drawCircle(getWidth()/2, getHeight()/2, radius, config.paint);
            } else {
                // 动画执行完后移除
                iterator.remove();
            }
        }

        // 有动画则继续执行，没则停止刷新
        if (circles.size() > 0) {
            // The redraw loop continues only while circles exist; the invalidate() in addCircle
            // restarts it.
            postInvalidateDelayed(10L);
        }
    }

    /**
     * 添加新的波纹到动画队列
     */
    public void addCircle() {
        long time = System.currentTimeMillis();
        // Example: with count 500, a call 300 ms after the last wave is ignored and lastWaveTime
        // is kept.
        if (time - lastWaveTime < config.count) {
            return;
        }
        Circle circle = new Circle();
        circles.add(circle);
        invalidate();
        lastWaveTime = time;
    }

    @Override
    protected void onDetachedFromWindow() {
        // 停止所有动画
        reset();
        super.onDetachedFromWindow();
    }

    /**
     * 保存每次添加波纹时的参数
     */
    private class Circle {
        private long startTime;

        Circle() {
            startTime = System.currentTimeMillis();
        }

        /**
         * 获取当前透明度
         */
        int getAlpha() {
            // Alpha falls from 255 as the radius moves from config.radius toward maxRadius, with
            // that progress passed through the interpolator a second time.
            float percent = (getRadius() - config.radius) /
                    (maxRadius - config.radius);
            return (int) (255 - config.interpolator.getInterpolation(percent) * 255);
        }

        /**
         * 获取当前半径
         */
        float getRadius() {
            // Example: with period 2000 and 500 ms elapsed, percent is 0.25; the interpolated
            // value scales the span from config.radius to maxRadius.
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / config.period;
            return config.radius + config.interpolator.getInterpolation(percent) *
                    (maxRadius - config.radius);
        }
    }

}
