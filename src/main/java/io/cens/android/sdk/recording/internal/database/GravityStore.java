package io.cens.android.sdk.recording.internal.database;

import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

/**
 * Datastore for {@link TrackingPoint.SensorType#GRAVITY} sensor data.
 *
 */
public class GravityStore extends AccelerationStore {

  /**
   * Creates the data store.
   *
   * @param openHelper the open helper
   */
  public GravityStore(SQLiteOpenHelper openHelper) {
    // Inherits all column handling from AccelerationStore and only supplies its own sensor type.
    super(openHelper, TrackingPoint.SensorType.GRAVITY);
  }

}
