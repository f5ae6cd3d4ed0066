/*
 * Persists event records by adding the event type as text and the record's extras as a JSON string
 * built by toJson to the columns written by the RecordTable superclass.
 */
package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

public class EventStore extends RecordTable {

  /**
   * Creates the data store.
   *
   * @param openHelper the open helper
   */
  public EventStore(SQLiteOpenHelper openHelper) {
    super(openHelper, TrackingPoint.SensorType.EVENT);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint record) {
    ContentValues cv = super.toContentValues(record);

    cv.put("type", record.getEventType());
    // Extras values other than booleans, numbers and strings are dropped here, so they never come
    // back on read.
    cv.put("extras", toJson(record.getExtras()));

    return cv;
  }

  @Override
  protected TrackingExtras toRecord(Cursor cursor, boolean scaled) {
    TrackingExtras cv = super.toRecord(cursor, scaled);

    cv.put("type", getString(cursor, "type"));
    // The extras column is parsed back into a map and returned under the key values; empty or
    // malformed JSON gives an empty map.
    cv.put("values", getJsonMap(cursor, "extras"));

    return cv;
  }

}
