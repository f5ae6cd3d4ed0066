package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.PackageUtils;
import io.cens.android.sdk.recording.internal.support.DeviceUtils;
import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

/**
 * Datastore for {@link TrackingPoint.SensorType#DEVICE_CONTEXT} sensor data.
 *
 */
public class DeviceContextStore extends RecordTable {

  /**
   * Creates the data store.
   *
   * @param openHelper the open helper
   */
  public DeviceContextStore(SQLiteOpenHelper openHelper) {
    super(openHelper, TrackingPoint.SensorType.DEVICE_CONTEXT);
  }

  /**
   * Booleans are stored as 1 or 0, and the poke reason and network type as enum constant names, so
   * renaming a constant changes what new rows hold. App and SDK versions come from the running
   * context at insert time, not from the record.
   */
  @Override
  protected ContentValues toContentValues(TrackingPoint record) {
    ContentValues cv = super.toContentValues(record);

    //Timezone
    cv.put("time_zone", record.getTimezone());
    //Version
    cv.put("tracking_config_version", "4.1.0-PRE2");
    //Application version
    cv.put("app_version", PackageUtils.getAppVersion(Registrar.getCoreManager().getContext()));
    //Sdk version
    cv.put("sdk_version", DeviceUtils.getSdkVersion(Registrar.getCoreManager().getContext()));
    //Battery level
    cv.put("battery_level", record.getBatteryLevel());
    //Current power state of the device.
    cv.put("powered", record.getTrackingContext().isPluggedIn() ? 1 : 0);
    //GPS location
    cv.put("gps_loc", record.isGps() ? 1 : 0);
    //WiFi location
    cv.put("wifi_loc", record.isWifi() ? 1 : 0);
    //Phone Calls permission
    cv.put("phone_call_perm", record.isPhoneCalls() ? 1 : 0);
    //SMS permission
    cv.put("sms_perm", record.isTextMessages() ? 1 : 0);
    //App Usage permission
    cv.put("app_usage_perm", record.isAppStats() ? 1 : 0);
    //Reason
    cv.put("reason", record.getPokeReason().name());
    //Network connection type currently used
    cv.put("network", record.getNetworkType().name());

    return cv;
  }

  /**
   * Only battery_level differs between scaled and unscaled output; every other column is copied as
   * stored.
   */
  @Override
  protected TrackingExtras toRecord(Cursor cursor, boolean scaled) {
    TrackingExtras cv = super.toRecord(cursor, scaled);

    //Timezone
    cv.put("time_zone", getInt(cursor, "time_zone"));
    //Version
    cv.put("tracking_config_version", getString(cursor, "tracking_config_version"));
    //Application version
    cv.put("app_version", getString(cursor, "app_version"));
    //Sdk version
    cv.put("sdk_version", getString(cursor, "sdk_version"));
    //Current power state of the device.
    cv.put("powered", getInt(cursor, "powered"));
    //GPS location
    cv.put("gps_loc", getInt(cursor, "gps_loc"));
    //WiFi location
    cv.put("wifi_loc", getInt(cursor, "wifi_loc"));
    //Reason
    cv.put("reason", getString(cursor, "reason"));
    //Phone Calls permission
    cv.put("phone_call_perm", getInt(cursor, "phone_call_perm"));
    //SMS permission
    cv.put("sms_perm", getInt(cursor, "sms_perm"));
    //App Usage permission
    cv.put("app_usage_perm", getInt(cursor, "app_usage_perm"));


    //Battery level
    if (scaled) {
      // Fixed point with 10 fractional bits: a battery level of 0.5 becomes 512.
      cv.put("battery_level", getScaledLong10(cursor, "battery_level"));
    } else {
      cv.put("battery_level", getFloat(cursor, "battery_level"));
    }

    // These keys have no column in this table; every record reports them as -1.
    cv.put("bar", -1);
    cv.put("push_enabled", -1);
    cv.put("user_notify", -1);
    cv.put("low_power_mode", -1);

    return cv;
  }

}
