package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

public class NetworkTable extends RecordTable {

  /**
   * The sensor type is a constructor argument rather than fixed, so this class can serve several
   * network types and can be extended, as CdmaNetworkTable does.
   */
  public NetworkTable(SQLiteOpenHelper openHelper, SensorType sensorType) {
    super(openHelper, sensorType);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint point) {
    ContentValues values = super.toContentValues(point);

    values.put("rssi", point.getCellInfo().getRssi());

    return values;
  }

  @Override
  protected TrackingExtras toRecord(Cursor c, boolean fixedPointPrecision) {
    TrackingExtras record = super.toRecord(c, fixedPointPrecision);

    putOptionalInt(record, c, "rssi");

    return record;
  }

  // Integer.MAX_VALUE marks an unavailable value, which is left out of the record
  protected void putOptionalInt(TrackingExtras record, Cursor c, String key) {
    int value = getInt(c, key);
    if (value != Integer.MAX_VALUE) {
      record.put(key, value);
    }
  }

}
