package io.cens.android.sdk.recording.internal.database;

import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

/**
 * All columns and the mapping come from AccelerationStore; only the sensor type is set here.
 */
public class UserAccelerationTable extends AccelerationStore {

  public UserAccelerationTable(SQLiteOpenHelper openHelper) {
    super(openHelper, SensorType.USER_ACCELERATION);
  }

}
