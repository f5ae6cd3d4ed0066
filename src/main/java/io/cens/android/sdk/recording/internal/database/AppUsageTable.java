package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

public class AppUsageTable extends RecordTable {

  public AppUsageTable(SQLiteOpenHelper openHelper) {
    super(openHelper, SensorType.APP_USAGE);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint point) {
    ContentValues values = super.toContentValues(point);

    values.put("time_zone", point.getTimezone());
    values.put("app_id", point.getAppUsage().first);
    // The boolean is stored as 1 or 0, and toRecord returns it as that integer rather than as a
    // boolean.
    values.put("app_active", point.getAppUsage().second ? 1 : 0);

    return values;
  }

  @Override
  protected TrackingExtras toRecord(Cursor c, boolean fixedPointPrecision) {
    TrackingExtras record = super.toRecord(c, fixedPointPrecision);

    record.put("time_zone", getInt(c, "time_zone"));
    record.put("app_id", getString(c, "app_id"));
    record.put("app_active", getInt(c, "app_active"));

    return record;
  }

}
