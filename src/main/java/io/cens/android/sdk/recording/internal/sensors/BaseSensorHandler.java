/*
 * Samples one platform sensor per start request and turns each SensorEvent into a TrackingPoint
 * stamped in the recording's reference time. start finds the default sensor, registers on the
 * event bus, takes a partial wake lock and registers the listener on the tracking handler's
 * backing handler. stop and cancel both undo this through stopSensing. Subclasses read the newest
 * point through getLatestPoint. Timestamp state resets at every listener registration, including
 * the one each main-thread SyncMarker triggers, which is why those fields are volatile.
 */
package io.cens.android.sdk.recording.internal.sensors;

import android.annotation.TargetApi;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.PowerManager;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.SettingsEvent;
import io.cens.android.sdk.recording.internal.events.SyncMarker;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSensorHandler implements SensorEventListener, SensorController {

    private PowerManager.WakeLock wakeLock;

    private Sensor sensor;

    // Variables for calculating timestamp
    private volatile long startTime;
    /**
     * Null until the first event on a clock judged invalid; after that, the ms value added to
     * event time to anchor it to startTime.
     */
    private volatile Long timeOffset;
    /**
     * Null means validity is not yet decided for the current registration; the first event decides
     * it and later events reuse the result.
     */
    private volatile Boolean timestampInvalid;

    private TrackingPoint latestPoint;
    private boolean sensing;
    /**
     * Set whenever reported accuracy falls below HIGH and cleared only at start, so it records any
     * drop during the session; it only appears in the metrics log.
     */
    private volatile boolean lowAccuracy;

    private long sampleCount;

    protected TrackingSensorRequest request;

    BaseSensorHandler() {}

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void start(final TrackingSensorRequest request) {
        Logger.d("SensorHandler", "Start sensing. request=\"%s\"", request);
        this.request = request;
        // A device without this sensor type returns null and sensing stays false, so a later stop
        // or cancel only logs a failure.
        sensor = RecordingManager.getInstance().getSensorManager().getDefaultSensor(request.getType());

        if (sensor != null) {
            beginSampling();
            registerSensorListener();

            sensing = true;
        } else {
            Logger.e("SensorHandler", "Start sensing failed. sensor_type=%d", request.getType());
        }
    }

    @Override
    public void stop() {
        Logger.d("SensorHandler", "Stop sensing.");
        stopSensing();
    }

    @Override
    public void cancel() {
        Logger.d("SensorHandler", "Cancel sensing.");
        stopSensing();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        latestPoint = toSamplePoint(event);
        sampleCount++;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (accuracy < SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
            lowAccuracy = true;
        }
    }

    //
    // Internal methods
    //

    protected TrackingPoint getLatestPoint() {
        return latestPoint;
    }

    protected boolean isSensing() {
        return sensing;
    }

    /**
     * The sensing flag turns a second stop or cancel into a logged no-op, so the wake lock is not
     * released twice and the bus registration is not dropped twice.
     */
    private void stopSensing() {
        if (sensing) {
            unregisterSensorListener();
            sensing = false;
            teardown();
        } else {
            Logger.e("SensorHandler", "Stop sensing failed");
        }
    }

    private TrackingPoint toSamplePoint(final SensorEvent event) {

        TrackingPoint point = null;
        final SettingsEvent settingsEvent = RecordingManager.getInstance().getEventBus().getStickyEvent(SettingsEvent.class);
        // A sticky SettingsEvent must already be on the bus; with a null settings context the
        // event yields a null point, which BatchSensorHandler skips.
        final TrackingStatefulContext context = settingsEvent.settings;

        if (context != null) {

            final float[] values = new float[event.values.length];

            // For example, an accelerometer reading of (0.1, -9.8, 0.3) is stored as (-0.1, 9.8,
            // -0.3). Either way, the point gets its own array rather than the event's.
            if (isMotionSensor(event.sensor.getType())) { // Need to negate the motion values
                for (int i = 0; i < event.values.length; i++) {
                    values[i] = -event.values[i];
                }
            } else {
                System.arraycopy(event.values, 0, values, 0, event.values.length);
            }

            final TrackingPoint.TrackingPointBuilder builder =
                    new TrackingPoint.TrackingPointBuilder(
                            event.sensor.getType(),
                            context,
                            computeTimestamp(context, event));
            builder.setSensorSample(values);

            point = builder.build();
        }

        return point;
    }

    /**
     * Event nanoseconds become ms added to the reference time. The first event after registration
     * compares that sum with TimeUtils.getElapsedTimeMs for the reference; a gap over 600,000 ms
     * (10 minutes) marks the clock invalid until the next registration. The first event then takes
     * startTime and fixes an offset, so later events keep their spacing. Example: startTime
     * 1,000,000 and a first event at 5,000,000,000 ns give offset 995,000, and an event at
     * 5,020,000,000 ns is stamped 1,000,020.
     */
    private long computeTimestamp(final TrackingStatefulContext context, final SensorEvent event) {

        Boolean invalid = timestampInvalid;
        if (invalid == null) {
            final long eventTimeMs = eventTimeMs(context, event);
            invalid = Math.abs(TimeUtils.getElapsedTimeMs(context.getReferenceTimeMs()) - eventTimeMs) > 60 * 10 * 1000;
            timestampInvalid = invalid;
            if (invalid) {
                Logger.w("SensorHandler", "Timestamp is invalid. sensor_type=%d", sensor.getType());
            }
        }

        final long timestamp;
        if (invalid) {
            final Long offset = timeOffset;
            if (offset == null) {
                timestamp = startTime;
                timeOffset = startTime - event.timestamp / 1000000;
            } else {
                timestamp = offset + event.timestamp / 1000000;
            }
        } else {
            timestamp = eventTimeMs(context, event);
        }

        return timestamp;
    }

    private static long eventTimeMs(final TrackingStatefulContext context, final SensorEvent event) {
        return context.getReferenceTimeMs() + event.timestamp / 1000000;
    }

    private void beginSampling() {

        // Register on event bus
        RecordingManager.getInstance().getEventBus().register(this);

        // Acquire the wake-lock unless one is already held
        if (wakeLock == null || !wakeLock.isHeld()) {
            // A partial wake lock keeps the CPU running so samples keep arriving with the screen
            // off; teardown releases it.
            wakeLock = RecordingManager.getInstance().getPowerManager().newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SensorHandler");
            wakeLock.acquire();
        }

        resetCounters();
    }

    private void teardown() {

        // Metrics are logged before the lock is released; a session with zero samples logs at
        // error level.
        logMetrics();

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        wakeLock = null;
        RecordingManager.getInstance().getEventBus().unregister(this);
    }

    private void resetCounters() {
        lowAccuracy = false;
        sampleCount = 0;
    }

    private void logMetrics() {

        if (sampleCount == 0) {
            Logger.e("SensorHandler", "Dumping sensor metrics. sensor_type=%d sample_count=0 low_accuracy=%b",
                    request.getType(),
                    lowAccuracy);
        } else {
            Logger.d("SensorHandler", "Dumping sensor metrics. sensor_type=%d sample_count=%d low_accuracy=%b",
                    request.getType(),
                    sampleCount,
                    lowAccuracy);
        }
    }

    private void registerSensorListener() {

        SettingsEvent settingsEvent = RecordingManager.getInstance().getEventBus().getStickyEvent(SettingsEvent.class);
        TrackingStatefulContext context = settingsEvent.settings;
        // Without a settings context, wall-clock time becomes the baseline for timestamps on an
        // invalid clock.
        startTime = context != null ? TimeUtils.getElapsedTimeMs(context.getReferenceTimeMs()) : System.currentTimeMillis();
        timeOffset = null;
        timestampInvalid = null;

        RecordingManager.getInstance().getSensorManager().registerListener(
                this,
                sensor,
                request.getPlatformRateUs(),
                RecordingManager.getInstance().getTrackingHandler().getBackingHandler());
    }

    private void unregisterSensorListener() {
        RecordingManager.getInstance().getSensorManager().unregisterListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SyncMarker marker) {
        Logger.d("SensorHandler", "Detecting standby mode.");
        unregisterSensorListener();
        registerSensorListener();
    }

    private static boolean isMotionSensor(int type) {
        return type == Sensor.TYPE_GRAVITY ||
                type == Sensor.TYPE_LINEAR_ACCELERATION ||
                type == Sensor.TYPE_ACCELEROMETER;
    }

}
