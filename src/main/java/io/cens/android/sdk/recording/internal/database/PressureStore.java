/*
 * Stores one pressure value, the first entry of the sensor sample, and reads it back as a float or
 * as a fixed-point long.
 */
package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

/**
 * Datastore for {@link TrackingPoint.SensorType#PRESSURE} sensor data.
 *
 */
public class PressureStore extends RecordTable {

  /**
   * Creates the data store.
   *
   * @param openHelper the open helper
   */
  public PressureStore(SQLiteOpenHelper openHelper) {
    super(openHelper, TrackingPoint.SensorType.PRESSURE);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint record) {
    ContentValues cv = super.toContentValues(record);
    // An empty sample array is stored as pressure 0.
    cv.put("pressure", record.getSensorSample().length > 0 ? record.getSensorSample()[0] : 0f);
    return cv;
  }

  @Override
  protected TrackingExtras toRecord(Cursor cursor, boolean scaled) {
    TrackingExtras cv = super.toRecord(cursor, scaled);

    if (scaled) {
      // Pressure is scaled by 2^16 instead of the 2^10 the other stores use, so 1013.25 becomes
      // 1013.25 * 65536 = 66404352.
      cv.put("pressure", getScaledLong(cursor, "pressure", 16));
    } else {
      cv.put("pressure", getFloat(cursor, "pressure"));
    }

    return cv;
  }

}
