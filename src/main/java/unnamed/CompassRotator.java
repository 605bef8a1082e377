/*
 * Rotates a map marker to follow the device heading, acting as a listener for orientation sensor
 * events. register() and unregister() are guarded by the registered flag, so repeated calls add or
 * remove the listener only once. Each event must pass a 100 ms time gate and a 3 degree change
 * gate before it updates the marker. The heading is corrected by getDeclination(context), folded
 * into the range -180 to 180, and the marker gets 360 minus that value. Any exception inside the
 * callback is logged and swallowed.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps.model.Marker;

public class CompassRotator extends CompassBase implements SensorEventListener {
    public final Context context;
    public final SensorManager sensorManager;
    public final Sensor sensor;
    /**
     * 罗盘Marker
     */
    public Marker marker;
    /**
     * 是否已注册
     */
    public boolean registered;
    /**
     * Set only after a rotation is applied, so the 100 ms gate counts from the last marker update,
     * not the last event; the initial 0 lets the first event through.
     */
    public long lastUpdateTime = 0;
    /**
     * Starts at 0, so a first reading within 3 degrees of north is skipped as "no change".
     */
    public float lastAzimuth;

    public CompassRotator(Context context, SensorManager sensorManager, Sensor sensor) {
        this.context = context;
        this.sensor = sensor;
        this.sensorManager = sensorManager;
    }

    @Override
    public void register() {
        if (registered) {
            return;
        }

        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        registered = true;
    }

    @Override
    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void unregister() {
        if (!registered) {
            return;
        }

        sensorManager.unregisterListener(this, sensor);
        registered = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // Events that are skipped by the 3 degree check do not reset lastUpdateTime, so they
            // do not delay the next event.
            if ((System.currentTimeMillis() - lastUpdateTime) < 100) {
                return;
            }
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                // Example: values[0]=350 and declination 5 gives 355 % 360 = 355, which the next
                // step folds to -5. Java's float remainder keeps the sign of the dividend, so a
                // negative sum stays negative and is handled by the lower branch.
                float azimuth = (event.values[0] + getDeclination(context)) % 360;

                // Folds into -180..180 so the 3 degree comparison with lastAzimuth is done on one
                // consistent range; 355 becomes -5.
                if (azimuth > 180) {
                    azimuth = azimuth - 360;
                } else if (azimuth < -180) {
                    azimuth = azimuth + 360;
                }

                // 传感器更新频率很高，为了提升更新效率，当两次变化较少时，忽略地图更新
                if (Math.abs(lastAzimuth - azimuth) < 3) {
                    return;
                }

                // A NaN heading makes Math.abs(...) < 3 false, so it passes the change gate and
                // reaches this check, where it is replaced with 0.
                if (Float.isNaN(azimuth)) {
                    azimuth = 0;
                }

                lastAzimuth = azimuth;

                if (this.marker != null) {
                    // With azimuth -5 the marker angle is 365; with 90 it is 270.
                    marker.setRotateAngle(360 - azimuth);
                }

                lastUpdateTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            // Catching here keeps a bad event, such as a short values array, from escaping the
            // sensor callback.
            Logger2.logException(e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
