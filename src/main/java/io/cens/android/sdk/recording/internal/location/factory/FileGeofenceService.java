/*
 * Produces activity predictions from JSON read through TripStreamerBase. requestUpdates hands the
 * ACTIVITY sensor type and the rate to the inherited start, and removeUpdates calls the inherited
 * stop; both always return true. parse, an override of TripStreamerBase, turns one JSON object
 * into an ACTIVITY tracking point that carries its list of predictions.
 */
package io.cens.android.sdk.recording.internal.location.factory;

import android.text.TextUtils;
import android.util.JsonReader;

import io.cens.android.sdk.recording.internal.activity.TripStreamerBase;
import io.cens.android.sdk.recording.internal.location.GeofenceService;
import io.cens.android.sdk.recording.internal.tracking.TrackingActivityPrediction;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileGeofenceService extends TripStreamerBase implements GeofenceService {
    FileGeofenceService() {
    }

    @Override
    public boolean requestUpdates(final long updateRate) {
        start(TrackingPoint.SensorType.ACTIVITY, updateRate);
        return true;
    }

    @Override
    public boolean removeUpdates() {
        super.stop();
        return true;
    }

    @Override
    public TrackingPoint parse(final JsonReader reader, final TrackingStatefulContext context)
            throws Exception {
        // Stays 0 if the object has no time_unix_epoch key. Otherwise the double value is
        // converted by computeTimestamp using the context.
        long timestamp = 0L;
        // The 5 is only an initial capacity; any number of predictions is accepted.
        List<TrackingActivityPrediction> predictions = new ArrayList<>(5);

        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            if (TextUtils.equals(name, "time_unix_epoch")) {
                timestamp = computeTimestamp(reader.nextDouble(), context);
            } else if (TextUtils.equals(name, "predictions")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    TrackingActivityPrediction.ActivityType type = null;
                    // These defaults are kept when a prediction omits a key: type stays null and
                    // confidence stays -1.
                    int confidence = -1;

                    reader.beginObject();
                    while (reader.hasNext()) {
                        final String predictionName = reader.nextName();
                        if (TextUtils.equals(predictionName, "type")) {
                            // The string is upper-cased with Locale.US before valueOf, so "abc" is
                            // looked up as ABC. A name with no matching constant makes valueOf
                            // throw IllegalArgumentException, and that exception leaves parse.
                            type = TrackingActivityPrediction.ActivityType.valueOf(
                                    reader.nextString().toUpperCase(Locale.US));
                        } else if (TextUtils.equals(predictionName, "android_confidence")) {
                            confidence = reader.nextInt();
                        } else {
                            // Unknown keys are skipped at both the point level and the prediction
                            // level, so extra fields do not break parsing.
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                    predictions.add(new TrackingActivityPrediction(type, confidence));
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return new TrackingPoint.TrackingPointBuilder(TrackingPoint.SensorType.ACTIVITY, context, timestamp)
                .setActivityPredictions(predictions)
                .build();
    }
}
