package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The phone's motion sensors for the security SDK: accelerometer, gyroscope and magnetometer
 * samples from Android's SensorManager, handed to one listener.
 */
public class SensorCollector2 implements SensorEventListener {

    public interface SensorListener {
        void onAccelerometerChanged(float[] accelerometerData);

        void onGyroscopeChanged(float[] gyroscopeData);

        void onMagnetometerChanged(float[] magneticData);
    }

    private final SensorManager sensorManager;
    /**
     * Volatile, so a listener set in register is seen by sensor callbacks that may run on another
     * thread.
     */
    private volatile SensorListener listener;

    public SensorCollector2(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Sensors the phone lacks are left out. */
    public void register(SensorListener sensorListener) {
        listener = sensorListener;
        // Calling register again replaces the single listener; all sensors feed that one listener.
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD}) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                // SENSOR_DELAY_GAME asks for about 20 ms between samples.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void unregister() {
        // One call detaches this object from all three sensors at once.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The field is read once, so a concurrent register cannot swap the listener in the middle
        // of dispatch.
        SensorListener l = listener;
        if (l == null) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // The system may reuse event.values for later events, so each listener call gets
                // its own copy.
                l.onAccelerometerChanged(event.values.clone());
                break;
            case Sensor.TYPE_GYROSCOPE:
                l.onGyroscopeChanged(event.values.clone());
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                l.onMagnetometerChanged(event.values.clone());
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
