package com.telnonix.bkxt.ext;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇: listens to the accelerometer between start() and stop() and calls onShake() when the
 * phone is shaken hard enough. Sensor events come on the main thread, so onShake() does too.
 */
public class ShakeListener implements SensorEventListener {

    /**
     * Speed of the x/y/z change, in the units computed below, above which a movement counts as
     * a shake.
     */
    private static final int SPEED_THRESHOLD = 3000;
    /**
     * Shortest time in milliseconds between two samples that are compared.
     */
    private static final int UPDATE_INTERVAL_TIME = 70;

    public interface OnShakeListener {
        void onShake();
    }

    private SensorManager sensorManager;
    private Sensor sensor;
    private OnShakeListener onShakeListener;
    private boolean started;

    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Starts listening; a second call while listening does nothing.
     */
    public void start() {
        // Without a sensor service, or while already listening, nothing happens.
        if (started || sensorManager == null) {
            return;
        }
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer, started stays false and onShake never fires.
        if (sensor != null) {
            // The first sample after a start is only a reference point.
            lastUpdateTime = 0;
            // started follows the registration result, so after a failed registration a later
            // start() tries again.
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Samples closer than 70 ms are dropped without moving the reference, so compared samples
        // are always at least 70 ms apart.
        if (timeInterval < UPDATE_INTERVAL_TIME) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        boolean first = lastUpdateTime == 0;
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastUpdateTime = currentUpdateTime;
        lastX = x;
        lastY = y;
        lastZ = z;
        if (first) {
            return;
        }
        // Example: a change of 21 m/s² over 70 ms gives 21 / 70 * 10000 = 3000, just enough. The
        // same change over 100 ms gives 2100.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        // There is no pause after a shake, so one shake may call onShake on several samples in a
        // row.
        if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
