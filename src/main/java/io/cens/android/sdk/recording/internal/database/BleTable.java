package io.cens.android.sdk.recording.internal.database;

import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

/**
 * Uses the RSSI and device columns of RssiDeviceTable unchanged; only the sensor type differs.
 */
public class BleTable extends RssiDeviceTable {

  public BleTable(SQLiteOpenHelper openHelper) {
    super(openHelper, SensorType.BLE);
  }

}
