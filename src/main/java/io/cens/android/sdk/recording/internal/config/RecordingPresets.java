/*
 * Holds fixed location-request presets and a default sensor list that the recording settings use.
 * Each location preset sets a priority, an interval, a fastest interval and a displacement of zero
 * metres. The presets differ mainly in priority and in how often fixes are requested.
 */
package io.cens.android.sdk.recording.internal.config;

import android.hardware.Sensor;

import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;

import java.util.ArrayList;
import java.util.List;

public final class RecordingPresets {

    /**
     * Same 15000 ms and 10000 ms intervals as lowShortPreset, but with priority NONE instead of
     * LOW.
     */
    public static final TrackingLocationRequest defaultPreset =
            new TrackingLocationRequest.Builder(TrackingLocationRequest.Priority.NONE).setIntervalMs(
                    15000).setFastestIntervalMs(10000).setSmallestDisplacementMeters(0).build();
    /**
     * Asks for a fix every 60000 ms but accepts one as often as every 900 ms.
     */
    public static final TrackingLocationRequest lowPowerPreset =
            new TrackingLocationRequest.Builder(TrackingLocationRequest.Priority.LOW).setIntervalMs(
                    60000).setFastestIntervalMs(900).setSmallestDisplacementMeters(0).build();
    /**
     * Same as defaultPreset except for the 60000 ms interval, so it requests fixes four times less
     * often.
     */
    public static final TrackingLocationRequest idlePreset =
            new TrackingLocationRequest.Builder(TrackingLocationRequest.Priority.NONE).setIntervalMs(
                    60000).setFastestIntervalMs(10000).setSmallestDisplacementMeters(0).build();
    /**
     * Asks for fixes every 900 ms at high priority, with the fastest interval equal to the
     * interval.
     */
    public static final TrackingLocationRequest highPreset =
            new TrackingLocationRequest.Builder(TrackingLocationRequest.Priority.HIGH).setIntervalMs(
                    900).setFastestIntervalMs(900).setSmallestDisplacementMeters(0).build();
    public static final TrackingLocationRequest lowShortPreset =
            new TrackingLocationRequest.Builder(TrackingLocationRequest.Priority.LOW).setIntervalMs(
                    15000).setFastestIntervalMs(10000).setSmallestDisplacementMeters(0).build();
    /**
     * Default list for key 14 in getSensorRequests, used when no value is stored.
     */
    public static final List<Integer> sampleIntervals = new ArrayList<Integer>() {{
        // Holds three Android sensor type constants in a shared, mutable ArrayList, so any change
        // to it affects every RecordingSettings that falls back to this default.
        add(Sensor.TYPE_LINEAR_ACCELERATION);
        add(Sensor.TYPE_GAME_ROTATION_VECTOR);
        add(Sensor.TYPE_MAGNETIC_FIELD);
    }};
}
