/*
 * Extends the base sampler by queueing every non-null point and publishing the queue in batches.
 * When the queue reaches batchSize, or when stop is called, the handler posts itself to the
 * tracking handler. run then drains the queue, adds derived samples, groups the points by sensor
 * type and posts one RecordingBatch per type on the event bus.
 */
package io.cens.android.sdk.recording.internal.sensors;

import android.hardware.SensorEvent;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.RecordingBatch;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class BatchSensorHandler extends BaseSensorHandler implements Runnable {

    /**
     * Five seconds of samples at the configured rate; for example, 50 Hz gives 250 points. The
     * value is read once, when the class loads.
     */
    private static final int batchSize = RecordingManager.getInstance().getFeatureChecker().getSensorRateHz() * 5;

    private final Queue<TrackingPoint> pendingPoints = new LinkedList<>();
    /**
     * Keeps at most one flush queued on the tracking handler at a time; run clears the flag.
     */
    private boolean flushScheduled;
    private boolean pollingEnabled;

    BatchSensorHandler() {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        super.onSensorChanged(event);

        final TrackingPoint point = getLatestPoint();
        if (point != null) {
            pendingPoints.offer(point);
            if (pendingPoints.size() >= batchSize) {
                scheduleFlush();
            }
        }
    }

    @Override
    public void start(TrackingSensorRequest request) {
        super.start(request);

        // Set after super.start and passed unchanged into every batch from this session.
        pollingEnabled = !RecordingManager.getInstance().getFeatureChecker().isFlagFive();
    }

    @Override
    public void stop() {
        // The flush is scheduled before super.stop because scheduleFlush does nothing once sensing
        // is false. The run then drains whatever was queued, after the listener is gone.
        scheduleFlush();
        super.stop();
    }

    @Override
    public void run() {

        final Map<TrackingPoint.SensorType, List<TrackingPoint>> streams = new HashMap<>();
        // The count taken before draining serves as the initial capacity of each per-type list.
        final int size = pendingPoints.size();

        while (pendingPoints.peek() != null) {
            final TrackingPoint point = pendingPoints.poll();

            if (point != null) {
                addPoint(streams, point, size);

                // A rotation vector point also yields a quaternion point, which goes into its own
                // type's list, so one drain can produce several batches.
                for (final TrackingPoint derivedPoint : DerivedSensors.deriveSamples(point)) {
                    addPoint(streams, derivedPoint, size);
                }
            }
        }

        for (Map.Entry<TrackingPoint.SensorType, List<TrackingPoint>> entry : streams.entrySet()) {
            Logger.d("BatchSensorHandler", "Generated new sensor tracking point batch. tracking_point_type=%s batch_size=%d",
                    entry.getKey(),
                    entry.getValue().size());

            RecordingManager.getInstance().getEventBus().post(new RecordingBatch(entry.getKey(), entry.getValue(), pollingEnabled));
        }

        flushScheduled = false;
    }

    private void scheduleFlush() {
        if (isSensing() && !flushScheduled) {
            RecordingManager.getInstance().getTrackingHandler().post(this);
            flushScheduled = true;
        }
    }

    private void addPoint(final Map<TrackingPoint.SensorType, List<TrackingPoint>> streams,
                          final TrackingPoint point,
                          final int size) {
        if (streams.containsKey(point.getType())) {
            streams.get(point.getType()).add(point);
        } else {
            streams.put(point.getType(), new ArrayList<TrackingPoint>(size) {{
                add(point);
            }});
        }
    }
}
