/*
 * Stores quaternion samples as four columns, q_w, q_x, q_y and q_z, taken from the first four
 * entries of the sample array and added to the base record columns. On read the components come
 * back as floats or, when scaled, through getScaledLong with a scale argument of 16.
 */
package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

public class QuaternionTable extends RecordTable {

    public QuaternionTable(SQLiteOpenHelper helper){
        super(helper, TrackingPoint.SensorType.QUATERNION);
    }

    @Override
    protected ContentValues toContentValues(TrackingPoint point) {
        ContentValues cv = super.toContentValues(point);

        // A short sample array leaves its missing components at 0; for a sample of length 3, q_z
        // is stored as 0. Entries past index 3 are ignored.
        cv.put("q_w", point.getSensorSample().length > 0 ? point.getSensorSample()[0] : 0);
        cv.put("q_x", point.getSensorSample().length > 1 ? point.getSensorSample()[1] : 0);
        cv.put("q_y", point.getSensorSample().length > 2 ? point.getSensorSample()[2] : 0);
        cv.put("q_z", point.getSensorSample().length > 3 ? point.getSensorSample()[3] : 0);

        return cv;
    }

    @Override
    @SuppressWarnings("checkstyle:magicnumber")
    protected TrackingExtras toRecord(Cursor cursor, boolean scaled) {
        TrackingExtras entry = super.toRecord(cursor, scaled);

        if (scaled) {
            entry.put("q_w", getScaledLong(cursor, "q_w", 16));
            entry.put("q_x", getScaledLong(cursor, "q_x", 16));
            entry.put("q_y", getScaledLong(cursor, "q_y", 16));
            entry.put("q_z", getScaledLong(cursor, "q_z", 16));
        } else {
            entry.put("q_w", getFloat(cursor, "q_w"));
            entry.put("q_x", getFloat(cursor, "q_x"));
            entry.put("q_y", getFloat(cursor, "q_y"));
            entry.put("q_z", getFloat(cursor, "q_z"));
        }

        return entry;
    }
}
