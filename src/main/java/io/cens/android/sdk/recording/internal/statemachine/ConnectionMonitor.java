/*
 * Streams INFRACTION samples from the trip asset by reusing the TripStreamerBase replay loop.
 * startInfraction starts that stream, and parse turns each JSON object into an infraction
 * TrackingPoint whose timestamp comes from computeTimestamp.
 */
package io.cens.android.sdk.recording.internal.statemachine;

import android.text.TextUtils;
import android.util.JsonReader;

import io.cens.android.sdk.recording.internal.activity.TripStreamerBase;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;

/**
 * Streams infraction samples read from an asset json file.
 */
public class ConnectionMonitor extends TripStreamerBase {
    ConnectionMonitor() {
    }

    public void startInfraction() {
        start(TrackingPoint.SensorType.INFRACTION);
    }

    @Override
    public TrackingPoint parse(JsonReader reader, TrackingStatefulContext context) throws Exception {
        // Defaults hold when a key is absent: timestamp 0, empty type and false.
        long timestamp = 0;
        String type = "";
        boolean value = false;

        reader.beginObject();

        while (reader.hasNext()) {
            String keyName = reader.nextName();
            if (TextUtils.equals(keyName, "time_unix_epoch")) {
                double epochSeconds = reader.nextDouble();
                // Also updates offsetMs and the shared timestamp map, which set the delay before
                // the next sample.
                timestamp = computeTimestamp(epochSeconds, context);
            } else if (TextUtils.equals(keyName, "type")) {
                type = reader.nextString();
            } else if (TextUtils.equals(keyName, "value")) {
                // Only the integer 1 gives true; any other number gives false.
                value = reader.nextInt() == 1;
            } else {
                reader.skipValue();
            }
        }

        reader.endObject();

        // A point is always returned, never null, so every object in the array is injected.
        return new TrackingPoint.TrackingPointBuilder(TrackingPoint.SensorType.INFRACTION, context, timestamp)
                .setInfraction(type, value)
                .build();
    }
}
