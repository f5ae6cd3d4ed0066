package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

public abstract class DeviceTable extends RecordTable {

  public DeviceTable(SQLiteOpenHelper openHelper, SensorType sensorType) {
    super(openHelper, sensorType);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint point) {
    ContentValues values = super.toContentValues(point);

    values.put("name", point.getBluetoothPoint().getDevice().getName());
    values.put("mac_address", point.getBluetoothPoint().getDevice().getAddress());
    // The tag flag is stored as 1 or 0 and is returned as that integer.
    values.put("user_tag", point.getBluetoothPoint().getTagged() ? 1 : 0);

    return values;
  }

  @Override
  protected TrackingExtras toRecord(Cursor c, boolean fixedPointPrecision) {
    TrackingExtras record = super.toRecord(c, fixedPointPrecision);

    // Only the address and tag come back; the name column is written but is not put into the
    // record.
    record.put("mac_address", getString(c, "mac_address"));
    record.put("user_tag", getInt(c, "user_tag"));

    return record;
  }

}
