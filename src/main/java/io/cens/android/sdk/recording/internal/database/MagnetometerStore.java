/*
 * Stores magnetometer samples as six columns taken from one sample array, the field on three axes
 * followed by three bias values, and reads them back as floats or as fixed-point longs.
 */
package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

/**
 * Datastore for {@link TrackingPoint.SensorType#MAGNETOMETER} sensor data.
 *
 */
public class MagnetometerStore extends RecordTable {

  /**
   * Creates the data store.
   *
   * @param openHelper the open helper
   */
  public MagnetometerStore(SQLiteOpenHelper openHelper) {
    super(openHelper, TrackingPoint.SensorType.MAGNETOMETER);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint record) {
    ContentValues cv = super.toContentValues(record);
    // Indices 0 to 2 fill mag_x to mag_z and indices 3 to 5 fill bias_x to bias_z; any index past
    // the end of the array is stored as 0, so a three-value sample records zero bias.
    cv.put("mag_x", record.getSensorSample().length > 0 ? record.getSensorSample()[0] : 0f);
    cv.put("mag_y", record.getSensorSample().length > 1 ? record.getSensorSample()[1] : 0f);
    cv.put("mag_z", record.getSensorSample().length > 2 ? record.getSensorSample()[2] : 0f);
    cv.put("bias_x", record.getSensorSample().length > 3 ? record.getSensorSample()[3] : 0f);
    cv.put("bias_y", record.getSensorSample().length > 4 ? record.getSensorSample()[4] : 0f);
    cv.put("bias_z", record.getSensorSample().length > 5 ? record.getSensorSample()[5] : 0f);
    return cv;
  }

  @Override
  protected TrackingExtras toRecord(Cursor cursor, boolean scaled) {
    TrackingExtras cv = super.toRecord(cursor, scaled);

    // computed_bias is not a stored column; every record read here carries -1 for it.
    cv.put("computed_bias", -1);

    // Scaled reads use 1024 steps per unit for all six values, so a field value of 12.5 comes back
    // as 12800.
    if (scaled) {
      cv.put("mag_x", getScaledLong10(cursor, "mag_x"));
      cv.put("mag_y", getScaledLong10(cursor, "mag_y"));
      cv.put("mag_z", getScaledLong10(cursor, "mag_z"));
      cv.put("bias_x", getScaledLong10(cursor, "bias_x"));
      cv.put("bias_y", getScaledLong10(cursor, "bias_y"));
      cv.put("bias_z", getScaledLong10(cursor, "bias_z"));
    } else {
      cv.put("mag_x", getFloat(cursor, "mag_x"));
      cv.put("mag_y", getFloat(cursor, "mag_y"));
      cv.put("mag_z", getFloat(cursor, "mag_z"));
      cv.put("bias_x", getFloat(cursor, "bias_x"));
      cv.put("bias_y", getFloat(cursor, "bias_y"));
      cv.put("bias_z", getFloat(cursor, "bias_z"));
    }

    return cv;
  }

}
