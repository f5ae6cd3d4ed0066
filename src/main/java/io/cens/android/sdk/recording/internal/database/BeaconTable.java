package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.bluetooth.CensioBeacon;
import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

public class BeaconTable extends RssiDeviceTable {

  public BeaconTable(SQLiteOpenHelper openHelper) {
    super(openHelper, SensorType.BEACON);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint point) {
    ContentValues values = super.toContentValues(point);

    // The point's device must be a CensioBeacon; any other device type makes this cast throw
    // ClassCastException.
    CensioBeacon beacon = (CensioBeacon) point.getBluetoothPoint().getDevice();
    values.put("uuid", beacon.getUUID());
    values.put("major", beacon.getMajor());
    values.put("minor", beacon.getMinor());

    return values;
  }

  @Override
  protected TrackingExtras toRecord(Cursor c, boolean fixedPointPrecision) {
    TrackingExtras record = super.toRecord(c, fixedPointPrecision);

    record.put("uuid", getString(c, "uuid"));
    record.put("major", getInt(c, "major"));
    record.put("minor", getInt(c, "minor"));

    return record;
  }

}
