/*
 * Turns shake events from a ShakeSensorListener into a callback that fires on the second shake.
 * setListening attaches that listener to the accelerometer or detaches it, and a null
 * SensorManager makes both a no-op.
 */
package com.instabug.library.shake;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;

public final class ShakeDetector {
    public com.instabug.library.internal.sensor.ShakeSensorListener eventListener;
    int shakeCount;
    Runnable resetCounter = new Runnable() {
        @Override
        public final void run() {
            shakeCount = 0;
        }
    };
    ShakeCallback callback;
    Handler handler;
    private SensorManager sensorManager;
    private com.instabug.library.internal.sensor.ShakeSensorListener.OnShakeListener sensorListener = new com.instabug.library.internal.sensor.ShakeSensorListener.OnShakeListener() {
        @Override
        public final void onShakeDetected() {
            shakeCount++;
            if (shakeCount == 2) {
                handler.postDelayed(resetCounter, 3000L);
                callback.onShake();
            }
        }
    };

    public ShakeDetector(com.instabug.library.internal.sensor.ShakeSensorListener eventListener, ShakeCallback callback, SensorManager sensorManager) {
        shakeCount = 0;
        // new Handler() binds to the constructing thread's Looper, so the reset runs on that
        // thread.
        handler = new Handler();
        this.eventListener = eventListener;
        this.callback = callback;
        this.sensorManager = sensorManager;
        eventListener.onShakeListener = sensorListener;
    }

    public final void setListening(boolean listening) {
        if (listening) {
            if (sensorManager != null) {
                sensorManager.registerListener(eventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            }
        } else {
            if (sensorManager != null) {
                sensorManager.unregisterListener(eventListener);
            }
        }
    }

    public interface ShakeCallback {
        void onShake();
    }
}
