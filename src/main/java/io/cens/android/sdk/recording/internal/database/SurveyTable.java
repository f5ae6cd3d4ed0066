package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

public class SurveyTable extends RecordTable {

  public SurveyTable(SQLiteOpenHelper openHelper) {
    super(openHelper, SensorType.SURVEY);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint point) {
    ContentValues values = super.toContentValues(point);
    values.put("survey_id", point.getSurveyResult().getId());
    values.put("response", toJson(point.getSurveyResult().getParams()));

    return values;
  }

  @Override
  protected TrackingExtras toRecord(Cursor c, boolean fixedPointPrecision) {
    TrackingExtras record = super.toRecord(c, fixedPointPrecision);
    record.put("id", getString(c, "survey_id"));
    // toJson on write and getJsonMap on read must stay paired, because the column holds only the
    // encoded text.
    record.put("response", getJsonMap(c, "response"));

    return record;
  }

}
