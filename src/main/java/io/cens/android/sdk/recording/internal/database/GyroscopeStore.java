/*
 * Stores three-axis gyroscope samples in gyro_x, gyro_y and gyro_z and reads them back either as
 * raw floats or, when scaled, as fixed-point longs.
 */
package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

/**
 * Datastore for {@link TrackingPoint.SensorType#GYROSCOPE} sensor data.
 *
 */
public class GyroscopeStore extends RecordTable {

  /**
   * Creates the data store.
   *
   * @param openHelper the open helper
   */
  public GyroscopeStore(SQLiteOpenHelper openHelper) {
    super(openHelper, TrackingPoint.SensorType.GYROSCOPE);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint record) {
    ContentValues cv = super.toContentValues(record);
    // Components missing from a short sample array are stored as 0; an array of length 2 leaves
    // gyro_z at 0.
    cv.put("gyro_x", record.getSensorSample().length > 0 ? record.getSensorSample()[0] : 0f);
    cv.put("gyro_y", record.getSensorSample().length > 1 ? record.getSensorSample()[1] : 0f);
    cv.put("gyro_z", record.getSensorSample().length > 2 ? record.getSensorSample()[2] : 0f);
    return cv;
  }

  @Override
  protected TrackingExtras toRecord(Cursor cursor, boolean scaled) {
    TrackingExtras cv = super.toRecord(cursor, scaled);

    // Scaled reads multiply by 1024 and round, so 0.25 comes back as 256, and -0.1 as -102 after
    // truncating -102.9 toward zero.
    if (scaled) {
      cv.put("gyro_x", getScaledLong10(cursor, "gyro_x"));
      cv.put("gyro_y", getScaledLong10(cursor, "gyro_y"));
      cv.put("gyro_z", getScaledLong10(cursor, "gyro_z"));
    } else {
      cv.put("gyro_x", getFloat(cursor, "gyro_x"));
      cv.put("gyro_y", getFloat(cursor, "gyro_y"));
      cv.put("gyro_z", getFloat(cursor, "gyro_z"));
    }

    return cv;
  }

}
