package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

public abstract class RssiDeviceTable extends DeviceTable {

  public RssiDeviceTable(SQLiteOpenHelper openHelper, SensorType sensorType) {
    super(openHelper, sensorType);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint point) {
    ContentValues values = super.toContentValues(point);

    values.put("rssi", point.getBluetoothPoint().getRssi());

    return values;
  }

  @Override
  protected TrackingExtras toRecord(Cursor c, boolean fixedPointPrecision) {
    TrackingExtras record = super.toRecord(c, fixedPointPrecision);

    // The rssi is read as an int, widened to double and passed through toFixedPoint with 4, so the
    // record holds toFixedPoint's result rather than the raw int.
    record.put("rssi", toFixedPoint((double) getInt(c, "rssi"), 4));

    return record;
  }

}
