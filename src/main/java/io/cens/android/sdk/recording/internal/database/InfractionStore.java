/*
 * Stores an infraction as its type string and a boolean flag, together with the record's time
 * zone, and reads them back with the flag as an int.
 */
package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

public class InfractionStore extends RecordTable {

  /**
   * Creates the data store.
   *
   * @param openHelper the open helper
   */
  public InfractionStore(SQLiteOpenHelper openHelper) {
    super(openHelper, TrackingPoint.SensorType.INFRACTION);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint record) {
    ContentValues cv = super.toContentValues(record);

    cv.put("time_zone", record.getTimezone());
    // The first element of the infraction pair is the type and the second is the flag, which is
    // saved as 1 for true and 0 for false.
    cv.put("type", record.getInfraction().first);
    cv.put("value", record.getInfraction().second ? 1 : 0);

    return cv;
  }

  @Override
  protected TrackingExtras toRecord(Cursor cursor, boolean scaled) {
    TrackingExtras cv = super.toRecord(cursor, scaled);

    cv.put("time_zone", getInt(cursor, "time_zone"));
    cv.put("type", getString(cursor, "type"));
    // The flag comes back as 1 or 0, not as a boolean.
    cv.put("value", getInt(cursor, "value"));

    return cv;
  }

}
