/*
 * Builds GPS tracking points from JSON objects read through TripStreamerBase instead of from a
 * live provider. requestUpdates passes only the request interval to the inherited start,
 * removeUpdates calls the inherited stop, and both return true. Each parse fills a Location from
 * the JSON and stores a copy as the last location. It then reads recording status and permissions
 * from RecordingManager to set the GPS and Wi-Fi flags on the point.
 */
package io.cens.android.sdk.recording.internal.location.factory;

import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.JsonReader;

import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.RecordingSettings;
import io.cens.android.sdk.recording.internal.AudioRoute;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.activity.TripStreamerBase;
import io.cens.android.sdk.recording.internal.location.LocationSource;
import io.cens.android.sdk.recording.internal.support.PermissionUtils;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingSetting;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;

import java.util.Map;

public class FileLocationSource extends TripStreamerBase implements LocationSource {
    /**
     * volatile ensures that a reader on any thread sees the latest copy written by parse.
     */
    private volatile Location lastLocation;

    FileLocationSource() {
    }

    @Override
    public boolean requestUpdates(final TrackingLocationRequest request) {
        start(TrackingPoint.SensorType.GPS, request.getIntervalMs());
        return true;
    }

    @Override
    public Location getLastLocation() {
        // Before any point has been parsed, this returns a fresh GPS-provider Location with no
        // coordinates set, rather than null.
        return (lastLocation != null)
                ? lastLocation
                : new Location(LocationManager.GPS_PROVIDER);
    }

    @Override
    public boolean removeUpdates() {
        super.stop();
        return true;
    }

    @Override
    public TrackingPoint parse(final JsonReader reader, final TrackingStatefulContext context)
            throws Exception {
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        // setElapsedRealtimeNanos exists only from API 17, so older devices leave it unset. The
        // value is the parse time, not the recorded time.
        if (Build.VERSION.SDK_INT >= 17) {
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        }

        // Defaults used when the JSON lacks audio_context or network.
        AudioRoute audioRoute = AudioRoute.DEFAULT;
        TrackingPoint.NetworkType networkType = TrackingPoint.NetworkType.UNKNOWN;

        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            if (TextUtils.equals(name, "time_unix_epoch")) {
                location.setTime(computeTimestamp(reader.nextDouble(), context));
            } else if (TextUtils.equals(name, "latitude")) {
                location.setLatitude(reader.nextDouble());
            } else if (TextUtils.equals(name, "longitude")) {
                location.setLongitude(reader.nextDouble());
            } else if (TextUtils.equals(name, "altitude")) {
                location.setAltitude(reader.nextDouble());
            } else if (TextUtils.equals(name, "speed")) {
                // Speed, accuracy and course arrive as doubles and are narrowed to float; course
                // is stored as the bearing.
                location.setSpeed((float) reader.nextDouble());
            } else if (TextUtils.equals(name, "accuracy")) {
                location.setAccuracy((float) reader.nextDouble());
            } else if (TextUtils.equals(name, "course")) {
                location.setBearing((float) reader.nextDouble());
            } else if (TextUtils.equals(name, "audio_context")) {
                // Unlike activity types, these names are matched without case conversion, so the
                // string must equal a constant name exactly or valueOf throws.
                audioRoute = AudioRoute.valueOf(reader.nextString());
            } else if (TextUtils.equals(name, "network")) {
                networkType = TrackingPoint.NetworkType.valueOf(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // The copy is stored, not the instance handed to the tracking point, so later changes to
        // the point's Location do not alter what getLastLocation returns.
        final Location deepCopy = new Location(location);
        lastLocation = deepCopy;

        // The settings under keys 1 and 2 are dereferenced directly, so a map missing either
        // key throws NullPointerException.
        final Map<Integer, TrackingSetting> settings = RecordingManager.getInstance().getStatus();
        final Map<String, Integer> permissions = RecordingManager.getInstance().getPermissions();

        // The point's time comes from TimeUtils, using the context reference time and the parsed
        // location. GPS is flagged only when the high-accuracy setting is monitoring and fine
        // location is granted in the permission map.
        return new TrackingPoint.TrackingPointBuilder(TrackingPoint.SensorType.GPS, context, TimeUtils.getElapsedTimeMs(context.getReferenceTimeMs(), location))
                .setLocation(location)
                .setGps(settings.get(RecordingSettings.HIGH_ACCURACY_LOCATION).monitoring &&
                        PermissionUtils.isFineLocationGranted(permissions))
                .setWifi(settings.get(RecordingSettings.WIFI).monitoring)
                .setAudioContext(audioRoute)
                .setNetworkType(networkType)
                .build();
    }
}
