/*
 * Stores and reads back geofence state records under the STATE sensor type. On top of the base
 * columns it adds the reason for the last event, the geofence center, the center's accuracy, the
 * radius and the battery level. On write these come from the point's tracking context, the
 * configured radius and the point itself. On read they come back as floats or, when scaled, as
 * scaled longs, except for the reason and the coordinates, which are read the same way in both
 * modes.
 */
package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

public class GeofenceTable extends RecordTable {
    public GeofenceTable(SQLiteOpenHelper helper) {
        super(helper, TrackingPoint.SensorType.STATE);
    }

    @Override
    protected ContentValues toContentValues(TrackingPoint point) {
        ContentValues cv = super.toContentValues(point);

        // When the context has no last event, the reason is stored as BOOT.
        cv.put("reason", point.getTrackingContext().getLastEvent() != null ? point.getTrackingContext().getLastEvent().name() : "BOOT");

        Pair<Double, Double> geofenceCenter = point.getTrackingContext().getGeofenceCenter();

        // A missing center, or a center with either coordinate null, is stored as 0, 0 rather than
        // as null columns.
        if (geofenceCenter != null) {
            Double latitude = geofenceCenter.first;
            Double longitude = geofenceCenter.second;

            if (latitude != null && longitude != null) {
                putLocation(cv, latitude, longitude);
            } else {
                putNullLocation(cv);
            }
        } else {
            putNullLocation(cv);
        }

        cv.put("geofence_horizontal_accuracy", point.getTrackingContext().getGeofenceAccuracy());
        // The radius comes from the feature checker at write time, not from the point, so it
        // reflects the setting in force when the row is stored.
        cv.put("geofence_radius", RecordingManager.getInstance().getFeatureChecker().getGeofenceRadius());
        cv.put("battery_level", point.getBatteryLevel());

        return cv;
    }

    @Override
    @SuppressWarnings("checkstyle:magicnumber")
    protected TrackingExtras toRecord(Cursor cursor, boolean scaled) {
        TrackingExtras entry = super.toRecord(cursor, scaled);

        entry.put("reason", getString(cursor, "reason"));
        // Coordinates are read as floats whether or not scaling is requested.
        entry.put("geofence_latitude", getFloat(cursor, "geofence_latitude"));
        entry.put("geofence_longitude", getFloat(cursor, "geofence_longitude"));

        if (scaled) {
            // Accuracy and radius share the same scale argument; battery level goes through its
            // own helper.
            entry.put("geofence_horizontal_accuracy", getScaledLong(cursor, "geofence_horizontal_accuracy", 4));
            entry.put("geofence_radius", getScaledLong(cursor, "geofence_radius", 4));
            entry.put("battery_level", getScaledLong10(cursor, "battery_level"));
        } else {
            entry.put("geofence_horizontal_accuracy", getFloat(cursor, "geofence_horizontal_accuracy"));
            entry.put("geofence_radius", getFloat(cursor, "geofence_radius"));
            entry.put("battery_level", getFloat(cursor, "battery_level"));
        }

        return entry;
    }

    private static void putNullLocation(ContentValues cv) {
        putLocation(cv, 0, 0);
    }

    private static void putLocation(ContentValues cv, double latitude, double longitude) {
        cv.put("geofence_latitude", latitude);
        cv.put("geofence_longitude", longitude);
    }
}
