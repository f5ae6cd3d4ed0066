/*
 * Base table for recorded points. Every row holds the point's time in epoch milliseconds and a
 * tracking-state name, and subclasses call these methods first and then add their own columns. On
 * read the time is converted to seconds, either as a double or, when scaled, through toFixedPoint.
 */
package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.statemachine.RecordingState;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

public abstract class RecordTable extends AbstractDatastore {
    public RecordTable(SQLiteOpenHelper helper, TrackingPoint.SensorType type) {
        super(helper, type);
    }

    @Override
    protected ContentValues toContentValues(TrackingPoint point) {
        ContentValues values = new ContentValues();
        values.put("time_unix_epoch", point.getTimestampMs());
        values.put("tracking_state", trackingStateName(point));
        return values;
    }

    @Override
    protected TrackingExtras toRecord(Cursor cursor, boolean scaled) {
        TrackingExtras entry = new TrackingExtras();

        if (scaled) {
            // Milliseconds are divided by 1000.0 before scaling, so 1,500 ms becomes 1.5 seconds,
            // which is then passed to toFixedPoint with 11.
            entry.put("time_unix_epoch",
                    toFixedPoint(getLong(cursor, "time_unix_epoch") / 1000.0, 11));
        } else {
            // The cast to double keeps the fraction, so 1,500 ms reads back as 1.5 rather than 1.
            entry.put("time_unix_epoch", ((double)getLong(cursor, "time_unix_epoch"))/1000);
        }

        entry.put("tracking_state", getString(cursor, "tracking_state"));

        return entry;
    }

    private static String trackingStateName(TrackingPoint point) {
        // Rewriting applies only outside lite mode, and only to states other than STARTED, PAUSED
        // and FINISHED.
        if (!RecordingManager.getInstance().getConfig().getLiteModeEnabled() && (point.getTrackingContext().getTrackingState() != RecordingState.STARTED &&
                point.getTrackingContext().getTrackingState() != RecordingState.PAUSED &&
                point.getTrackingContext().getTrackingState() != RecordingState.FINISHED)) {
            // A null tracking state is stored as STARTED. A low battery replaces any other
            // non-null state with POWER_SAVING.
            return point.getTrackingContext().getTrackingState() != null ? (point.getTrackingContext().isBatteryLow() ? "POWER_SAVING"
                    : point.getTrackingContext().getTrackingState().name())
                    : RecordingState.STARTED.name();
        }
        // Reached in lite mode, or for STARTED, PAUSED and FINISHED, which are stored under their
        // own names even when the battery is low.
        return point.getTrackingContext().getTrackingState().name();
    }
}
