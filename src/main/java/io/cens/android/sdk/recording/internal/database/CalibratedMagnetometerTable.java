package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

public class CalibratedMagnetometerTable extends RecordTable {

  public CalibratedMagnetometerTable(SQLiteOpenHelper openHelper) {
    super(openHelper, SensorType.CALIBRATED_MAGNETOMETER);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint point) {
    ContentValues values = super.toContentValues(point);

    // Axes missing from a short sample array are stored as 0.0f. A two-element sample gives mag_z
    // 0.0, and an empty one gives all three axes as 0.0.
    values.put("mag_x", point.getSensorSample().length > 0 ? point.getSensorSample()[0] : 0.0f);
    values.put("mag_y", point.getSensorSample().length > 1 ? point.getSensorSample()[1] : 0.0f);
    values.put("mag_z", point.getSensorSample().length > 2 ? point.getSensorSample()[2] : 0.0f);

    return values;
  }

  @Override
  protected TrackingExtras toRecord(Cursor c, boolean fixedPointPrecision) {
    TrackingExtras record = super.toRecord(c, fixedPointPrecision);

    // Always -1
    record.put("accuracy", -1);

    // The flag picks one form for all three axes, so a record never mixes getScaledLong10 and
    // float values.
    if (fixedPointPrecision) {
      record.put("mag_x", getScaledLong10(c, "mag_x"));
      record.put("mag_y", getScaledLong10(c, "mag_y"));
      record.put("mag_z", getScaledLong10(c, "mag_z"));
    } else {
      record.put("mag_x", getFloat(c, "mag_x"));
      record.put("mag_y", getFloat(c, "mag_y"));
      record.put("mag_z", getFloat(c, "mag_z"));
    }

    return record;
  }

}
