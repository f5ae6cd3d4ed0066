package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

public class UnattendedRecordingTable extends RecordTable {

  public UnattendedRecordingTable(SQLiteOpenHelper openHelper) {
    super(openHelper, SensorType.UNATTENDED_RECORDING);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint point) {
    ContentValues values = super.toContentValues(point);

    values.put("time_zone", point.getTimezone());

    values.put("unattended_recording", point.getPauseContext().getUnattendedRecording() ? 1 : 0);
    values.put("heartbeat_recording", point.getPauseContext().getHeartbeatRecording() ? 1 : 0);
    values.put("company_recording_intent", point.getPauseContext().getCompanyRecordingIntent() ? 1 : 0);
    values.put("driver_recording_intent", point.getPauseContext().getDriverRecordingIntent() ? 1 : 0);

    // A schedule counts only when it is present and isEffective. Otherwise schedule is set to 0,
    // and the zone offset and both times are written as 0.
    if (point.getPauseContext().getSchedule() != null && point.getPauseContext().getSchedule().isEffective()) {
      values.put("schedule", 1);
      values.put("pause_time_zone",
        TimeUtils.getTimeZoneOffset(point.getPauseContext().getSchedule().timeZone));
      values.put("begin_time_unix_epoch", point.getPauseContext().getSchedule().startTimeMs);
      values.put("end_time_unix_epoch", point.getPauseContext().getSchedule().endTimeMs);
    } else {
      values.put("schedule", 0);
      values.put("pause_time_zone", 0);
      values.put("begin_time_unix_epoch", 0);
      values.put("end_time_unix_epoch", 0);
    }

    values.put("gps_loc", point.isGps() ? 1 : 0);
    values.put("wifi_loc", point.isWifi() ? 1 : 0);
    values.put("battery_level", point.getBatteryLevel());

    return values;
  }

  @Override
  protected TrackingExtras toRecord(Cursor c, boolean fixedPointPrecision) {
    TrackingExtras record = super.toRecord(c, fixedPointPrecision);

    record.put("time_zone", getInt(c, "time_zone"));
    record.put("unattended_recording", getInt(c, "unattended_recording"));
    record.put("heartbeat_recording", getInt(c, "heartbeat_recording"));
    record.put("company_recording_intent", getInt(c, "company_recording_intent"));
    record.put("driver_recording_intent", getInt(c, "driver_recording_intent"));

    int schedule = getInt(c, "schedule");
    // Only a schedule value of 1 adds recording_pause. Rows written with schedule 0 yield a record
    // without that key, so the placeholder zeros never reach it.
    if (schedule == 1) {
      TrackingExtras pauseRecord = new TrackingExtras();

      pauseRecord.put("time_zone", getInt(c, "pause_time_zone"));
      if (fixedPointPrecision) {
        // Times are stored in milliseconds and returned in seconds: a stored 1500 becomes 1.5, and
        // when the flag is set it then passes through toFixedPoint with 11.
        pauseRecord.put("begin_time_unix_epoch",
          toFixedPoint((double) getLong(c, "begin_time_unix_epoch") / 1000.0, 11));
        pauseRecord.put("end_time_unix_epoch",
          toFixedPoint((double) getLong(c, "end_time_unix_epoch") / 1000.0, 11));
      } else {
        pauseRecord.put("begin_time_unix_epoch", (double) getLong(c, "begin_time_unix_epoch") / 1000.0);
        pauseRecord.put("end_time_unix_epoch", (double) getLong(c, "end_time_unix_epoch") / 1000.0);
      }

      record.put("recording_pause", pauseRecord);
    }

    record.put("gps_loc", getInt(c, "gps_loc"));
    record.put("wifi_loc", getInt(c, "wifi_loc"));
    if (fixedPointPrecision) {
      record.put("battery_level", getScaledLong10(c, "battery_level"));
    } else {
      record.put("battery_level", getFloat(c, "battery_level"));
    }

    // These three keys are a constant -1 in every record, and no column backs them.
    record.put("bar", -1);
    record.put("push_enabled", -1);
    record.put("low_power_mode", -1);

    return record;
  }

}
