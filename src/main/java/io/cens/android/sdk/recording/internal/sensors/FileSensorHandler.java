/*
 * Replays recorded sensor data through the trip streaming base class instead of a live sensor.
 * start maps the requested platform sensor type to a TrackingPoint type and converts the rate from
 * microseconds to milliseconds, then hands both to the inherited start. The base class feeds parse
 * one JSON object at a time. parse builds a point, queues it and publishes a RecordingBatch
 * through inject once batchSize points are pending, and onStreamStopped publishes the remainder.
 * Stop and cancel behave the same.
 */
package io.cens.android.sdk.recording.internal.sensors;

import android.hardware.Sensor;
import android.text.TextUtils;
import android.util.JsonReader;

import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.activity.TripStreamerBase;
import io.cens.android.sdk.recording.internal.events.RecordingBatch;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

public class FileSensorHandler extends TripStreamerBase implements SensorController {

    private static final int batchSize = RecordingManager.getInstance().getFeatureChecker().getSensorRateHz() * 5;

    /**
     * The uncalibrated magnetic field sensor feeds MAGNETOMETER, the calibrated one feeds
     * CALIBRATED_MAGNETOMETER, and the game rotation vector feeds QUATERNION. A type missing from
     * this map gives null.
     */
    private final static Map<Integer, TrackingPoint.SensorType> TYPE_BY_ID = new HashMap<Integer, TrackingPoint.SensorType>() {
        {
            put(Sensor.TYPE_ACCELEROMETER, TrackingPoint.SensorType.ACCELEROMETER);
            put(Sensor.TYPE_GYROSCOPE, TrackingPoint.SensorType.GYROSCOPE);
            put(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, TrackingPoint.SensorType.MAGNETOMETER);
            put(Sensor.TYPE_MAGNETIC_FIELD, TrackingPoint.SensorType.CALIBRATED_MAGNETOMETER);
            put(Sensor.TYPE_GAME_ROTATION_VECTOR, TrackingPoint.SensorType.QUATERNION);
            put(Sensor.TYPE_GRAVITY, TrackingPoint.SensorType.GRAVITY);
            put(Sensor.TYPE_LINEAR_ACCELERATION, TrackingPoint.SensorType.USER_ACCELERATION);
            put(Sensor.TYPE_PRESSURE, TrackingPoint.SensorType.PRESSURE);
        }
    };

    private final Queue<TrackingPoint> pendingPoints = new LinkedList<>();

    FileSensorHandler() {}

    @Override
    public void start(final TrackingSensorRequest request) {
        // A request rate of 20,000 µs becomes a 20 ms period; integer division drops any fraction,
        // so 999 µs becomes 0.
        start(TYPE_BY_ID.get(request.getType()), request.getPlatformRateUs() / 1000);
    }

    @Override
    public void cancel() {
        // Cancel and stop both end the stream through the base class; nothing here tells them
        // apart.
        super.stop();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public TrackingPoint parse(final JsonReader reader, final TrackingStatefulContext trackingContext) throws Exception {
        // Fields missing from the object stay 0: a point with no time_unix_epoch is stamped 0, and
        // three-axis types always leave the fourth value at 0.
        long timestampMs = 0;
        final float[] values = new float[4];

        reader.beginObject();

        while (reader.hasNext()) {
            String property = reader.nextName();

            // The time field is handled before the switch for every type, so it may appear
            // anywhere in the object.
            if (TextUtils.equals(property, "time_unix_epoch")) {
                timestampMs = computeTimestamp(reader.nextDouble(), trackingContext);
                continue;
            }

            // Only user acceleration, both magnetometer types and quaternion are parsed. Any other
            // type throws UnsupportedOperationException at its first field other than the time.
            switch (type) {
                case USER_ACCELERATION:
                    // accel_x/accel_y/accel_z
                    if (TextUtils.equals(property, "accel_x")) {
                        values[0] = (float) reader.nextDouble();
                    } else if (TextUtils.equals(property, "accel_y")) {
                        values[1] = (float) reader.nextDouble();
                    } else if (TextUtils.equals(property, "accel_z")) {
                        values[2] = (float) reader.nextDouble();
                    } else {
                        // skip unknown property
                        reader.skipValue();
                    }
                    break;
                case MAGNETOMETER:
                    // mag_x/mag_y/mag_z
                    if (TextUtils.equals(property, "mag_x")) {
                        values[0] = (float) reader.nextDouble();
                    } else if (TextUtils.equals(property, "mag_y")) {
                        values[1] = (float) reader.nextDouble();
                    } else if (TextUtils.equals(property, "mag_z")) {
                        values[2] = (float) reader.nextDouble();
                    } else {
                        // skip unknown property
                        reader.skipValue();
                    }
                    break;
                case CALIBRATED_MAGNETOMETER:
                    // mag_x/mag_y/mag_z
                    if (TextUtils.equals(property, "mag_x")) {
                        values[0] = (float) reader.nextDouble();
                    } else if (TextUtils.equals(property, "mag_y")) {
                        values[1] = (float) reader.nextDouble();
                    } else if (TextUtils.equals(property, "mag_z")) {
                        values[2] = (float) reader.nextDouble();
                    } else {
                        // skip unknown property
                        reader.skipValue();
                    }
                    break;
                case QUATERNION:
                    // q_w/q_x/q_y/q_z
                    if (TextUtils.equals(property, "q_w")) {
                        values[0] = (float) reader.nextDouble();
                    } else if (TextUtils.equals(property, "q_x")) {
                        values[1] = (float) reader.nextDouble();
                    } else if (TextUtils.equals(property, "q_y")) {
                        values[2] = (float) reader.nextDouble();
                    } else if (TextUtils.equals(property, "q_z")) {
                        values[3] = (float) reader.nextDouble();
                    } else {
                        // skip unknown property
                        reader.skipValue();
                    }
                    break;
                default:
                    throw new UnsupportedOperationException(String.format(Locale.US,
                            "Sensor stream not supported: %s", type.name().toLowerCase(Locale.US)));
            }
        }

        reader.endObject();

        pendingPoints.offer(
                new TrackingPoint.TrackingPointBuilder(type, trackingContext, timestampMs)
                        .setSensorSample(values)
                        .build());
        flushBatch();

        // Returns null because points leave this handler only in batches through inject, not one
        // per call.
        return null;
    }

    @Override
    public void onStreamStopped() {
        // flushBatch publishes only once batchSize points are pending. A smaller remainder is
        // published below as a final batch.
        flushBatch();
        if (!pendingPoints.isEmpty()) {
            // Copying into a new list lets the queue be cleared without emptying the list the
            // batch holds.
            final List<TrackingPoint> points = new ArrayList<>(pendingPoints);
            inject(new RecordingBatch(type, points, true));
            pendingPoints.clear();
        }
        super.onStreamStopped();
    }

    /**
     * With batchSize 250, the 250th queued point triggers one batch of all 250. Because parse
     * calls this after every point, the queue never holds more than batchSize points.
     */
    private void flushBatch() {
        if (pendingPoints.size() >= batchSize) {
            final List<TrackingPoint> points = new ArrayList<>(pendingPoints);

            inject(new RecordingBatch(type, points, true));
            pendingPoints.clear();
        }
    }
}
