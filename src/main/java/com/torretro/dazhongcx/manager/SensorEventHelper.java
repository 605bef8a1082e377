/*
 * Turns orientation sensor readings into a heading for a map marker and a listener. Register and
 * unregister around the screen's lifecycle. Each event is rate-limited, adjusted for display
 * rotation and wrapped into -180..180. It is applied only when it differs from the last applied
 * angle by at least 3 degrees. Both the marker and the listener receive 360 minus that angle.
 */
package com.torretro.dazhongcx.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

public class SensorEventHelper implements SensorEventListener {

    private Context mContext;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private Marker mPOIMarker;
    private float mAngle;
    private long lastUpdateTime = 0;
    private OnAngleChangedListener mAngleChangedListener;
    /**
     * Milliseconds, compared against System.currentTimeMillis().
     */
    private final int minInterval = 100;

    public SensorEventHelper(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void registerSensorListener() {
        mSensorManager.registerListener(this, mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this, mSensor);
    }

    public void setCurrentMarker(Marker marker) {
        mPOIMarker = marker;
    }

    public Marker getCurrentMarker() {
        return mPOIMarker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // lastUpdateTime is set only after an applied change, so ignored small changes do not
        // restart this window.
        if (System.currentTimeMillis() - lastUpdateTime < minInterval) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[0];
            // Example: a reading of 350 at 90 degrees of rotation gives 440 % 360 = 80. A reading
            // of 200 at rotation 0 becomes -160. Java's % keeps the dividend's sign, so 10 at -90
            // gives -80.
            float elametor = x + getScreenRotationDegrees(mContext);
            elametor = elametor % 360.0f;

            if(elametor > 180.0F) {
                elametor-= 360.0F;
            } else if(elametor < -180.0F) {
                elametor+= 360.0F;
            }
            //如果角度没有大的转变，则不进行更新
            if (Math.abs(mAngle - elametor) < 3.0f) {
                return;
            } else {
                //角度发生变化
                mAngle = Float.isNaN(elametor) ? 0.0f : elametor;
            }
            if (mPOIMarker != null) {
                //修改角度
                mPOIMarker.setRotateAngle((360 - mAngle));
            }
            lastUpdateTime = System.currentTimeMillis();
            if (mAngleChangedListener != null) {
                //通知修改了角度
                mAngleChangedListener.onAngleChanged(360 - mAngle);
            }
        }
    }

    /**
     * ROTATION_270 maps to -90, which is the same direction as 270 once wrapped.
     */
    public static int getScreenRotationDegrees(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
            default:
                return 0;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setOnAngleChangedListener(OnAngleChangedListener listener) {
        mAngleChangedListener = listener;
    }

    public interface OnAngleChangedListener {
        void onAngleChanged(float angle);
    }
}
