// Stand-in for the bug-report library's shake sensor listener (not the real library): turns
// accelerometer readings into shakes. A reading whose acceleration exceeds SHAKE_THRESHOLD_G times
// gravity is a shake; readings within MIN_SHAKE_GAP_NS of the last shake belong to that shake.
package com.instabug.library.internal.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeSensorListener implements SensorEventListener {

    static final float SHAKE_THRESHOLD_G = 2.5f;
    static final long MIN_SHAKE_GAP_NS = 500000000L;

    /** Told of each shake. */
    public OnShakeListener onShakeListener;

    private long lastShakeNs;
    private boolean shaken;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        if (Math.sqrt(x * x + y * y + z * z) <= SHAKE_THRESHOLD_G) {
            return;
        }
        if (shaken && event.timestamp - lastShakeNs < MIN_SHAKE_GAP_NS) {
            return;
        }
        shaken = true;
        lastShakeNs = event.timestamp;
        if (onShakeListener != null) {
            onShakeListener.onShakeDetected();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShakeDetected();
    }
}
