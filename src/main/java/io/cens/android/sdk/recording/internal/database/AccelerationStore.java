package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

/**
 * Table for the acceleration sensor data type family. This includes tables for GRAVITY,
 * USER_ACCELERATION, and ACCELEROMETER.
 */
public abstract class AccelerationStore extends RecordTable {

  /**
   * Construct a new table able to store acceleration sensor types.
   *
   * @param helper The storage layer helper for opening the database.
   * @param type   The sensor type this table accepts.
   */
  public AccelerationStore(SQLiteOpenHelper helper, SensorType type) {
    // The type picks the table. This class serves the accelerometer, gravity and user acceleration
    // tables, which share the accel_x, accel_y and accel_z columns.
    super(helper, type);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint point) {
    final ContentValues values = super.toContentValues(point);
    // A sample shorter than three values is padded with 0.0f, so a length-2 sample stores accel_z
    // = 0.0. A null sample array throws.
    values.put("accel_x", point.getSensorSample().length > 0 ? point.getSensorSample()[0] : 0.0f);
    values.put("accel_y", point.getSensorSample().length > 1 ? point.getSensorSample()[1] : 0.0f);
    values.put("accel_z", point.getSensorSample().length > 2 ? point.getSensorSample()[2] : 0.0f);
    return values;
  }

  @Override
  protected TrackingExtras toRecord(Cursor cursor, boolean integer) {
    final TrackingExtras extras = super.toRecord(cursor, integer);
    extras.put("version", 1);
    // Both branches write the same three keys; only the form of the values differs.
    if (integer) {
      extras.put("accel_x", getScaledLong10(cursor, "accel_x"));
      extras.put("accel_y", getScaledLong10(cursor, "accel_y"));
      extras.put("accel_z", getScaledLong10(cursor, "accel_z"));
    } else {
      extras.put("accel_x", getFloat(cursor, "accel_x"));
      extras.put("accel_y", getFloat(cursor, "accel_y"));
      extras.put("accel_z", getFloat(cursor, "accel_z"));
    }
    return extras;
  }
}
