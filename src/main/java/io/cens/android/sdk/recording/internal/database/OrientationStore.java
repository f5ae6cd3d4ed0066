/*
 * Stores yaw, pitch and roll from the first three entries of a sensor sample and returns them as
 * floats or, when scaled, as longs counted in steps of 1/1024.
 */
package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

/**
 * Datastore for {@link TrackingPoint.SensorType#ORIENTATION} sensor data.
 *
 */
public class OrientationStore extends RecordTable {

  /**
   * Creates the data store.
   *
   * @param openHelper the open helper
   */
  public OrientationStore(SQLiteOpenHelper openHelper) {
    super(openHelper, TrackingPoint.SensorType.ORIENTATION);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint record) {
    ContentValues cv = super.toContentValues(record);
    // A sample with fewer than three entries gets 0 for each missing angle.
    cv.put("yaw", record.getSensorSample().length > 0 ? record.getSensorSample()[0] : 0f);
    cv.put("pitch", record.getSensorSample().length > 1 ? record.getSensorSample()[1] : 0f);
    cv.put("roll", record.getSensorSample().length > 2 ? record.getSensorSample()[2] : 0f);
    return cv;
  }

  @Override
  protected TrackingExtras toRecord(Cursor cursor, boolean scaled) {
    TrackingExtras cv = super.toRecord(cursor, scaled);

    // With scaling on, a pitch of -1.5 becomes -1536: (-1.5 - 1/2048) * 1024 = -1536.5, truncated
    // toward zero.
    if (scaled) {
      cv.put("yaw", getScaledLong10(cursor, "yaw"));
      cv.put("pitch", getScaledLong10(cursor, "pitch"));
      cv.put("roll", getScaledLong10(cursor, "roll"));
    } else {
      cv.put("yaw", getFloat(cursor, "yaw"));
      cv.put("pitch", getFloat(cursor, "pitch"));
      cv.put("roll", getFloat(cursor, "roll"));
    }

    return cv;
  }

}
