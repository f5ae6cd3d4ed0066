package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import io.cens.android.sdk.recording.internal.tracking.TrackingActivityPrediction;
import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

import java.util.ArrayList;
import java.util.List;

public class ActivityTable extends RecordTable {

  public ActivityTable(SQLiteOpenHelper openHelper) {
    super(openHelper, SensorType.ACTIVITY);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint point) {
    ContentValues values = super.toContentValues(point);

    // Every row gets the same constant string here, and toRecord copies it back unchanged.
    values.put("tracking_config_version", "4.1.0-PRE2");

    List<TrackingActivityPrediction> predictions = point.getActivityPredictions();

    // Only the first five predictions fit, so any prediction past index 4 is not stored.
    putActivityPrediction(values, predictions, 0, "type_1", "android_confidence_1");
    putActivityPrediction(values, predictions, 1, "type_2", "android_confidence_2");
    putActivityPrediction(values, predictions, 2, "type_3", "android_confidence_3");
    putActivityPrediction(values, predictions, 3, "type_4", "android_confidence_4");
    putActivityPrediction(values, predictions, 4, "type_5", "android_confidence_5");

    return values;
  }

  @Override
  protected TrackingExtras toRecord(Cursor c, boolean fixedPointPrecision) {
    // The parent's fields are read with the flag set to false, whatever the caller passed.
    TrackingExtras record = super.toRecord(c, false);

    record.put("tracking_config_version", getString(c, "tracking_config_version"));

    List<TrackingExtras> predictions = new ArrayList<>();
    addPrediction(predictions, c, "type_1", "android_confidence_1");
    addPrediction(predictions, c, "type_2", "android_confidence_2");
    addPrediction(predictions, c, "type_3", "android_confidence_3");
    addPrediction(predictions, c, "type_4", "android_confidence_4");
    addPrediction(predictions, c, "type_5", "android_confidence_5");

    record.put("predictions", predictions);

    return record;
  }

  /**
   * A slot past the end of the list gets an empty type and a confidence of -1. With two
   * predictions, slots 3 to 5 are padded this way.
   */
  private static void putActivityPrediction(ContentValues values, List<TrackingActivityPrediction> predictions,
                                            int index, String name, String confidence) {
    if (predictions.size() > index) {
      values.put(name, predictions.get(index).type.name());
      values.put(confidence, predictions.get(index).confidence);
    } else {
      values.put(name, "");
      values.put(confidence, -1);
    }
  }

  private static void addPrediction(List<TrackingExtras> predictions, Cursor c, String typeName, String confidenceName) {
    String type = getString(c, typeName);
    int confidence = getInt(c, confidenceName);
    // Padded slots are skipped, so the two-prediction row above reads back as a list of two in
    // slot order. Each rebuilt entry always has an ios_confidence of -1.
    if (!TextUtils.isEmpty(type) && confidence >= 0) {
      TrackingExtras record = new TrackingExtras();

      record.put("type", type);
      record.put("android_confidence", confidence);
      record.put("ios_confidence", -1);

      predictions.add(record);
    }
  }

}
