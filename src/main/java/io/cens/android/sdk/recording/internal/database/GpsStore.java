package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.PackageUtils;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Datastore for {@link TrackingPoint.SensorType#GPS} sensor data.
 *
 */
public class GpsStore extends RecordTable {

  /**
   * Maps Android provider names to the stored source labels; any provider not listed here is
   * stored as UNKNOWN.
   */
  private static final Map<String, String> PROVIDER_NAMES = new HashMap<String, String>() {
    {
      put(LocationManager.GPS_PROVIDER, "GPS");
      put(LocationManager.NETWORK_PROVIDER, "NETWORK");
      put(LocationManager.PASSIVE_PROVIDER, "PASSIVE");
      put("fused", "FUSED");
    }
  };

  /**
   * Creates the data store.
   *
   * @param openHelper the open helper
   */
  public GpsStore(SQLiteOpenHelper openHelper) {
    super(openHelper, TrackingPoint.SensorType.GPS);
  }

  /**
   * Versions, tracking mode and source are derived at insert time, and audio context and network
   * type are stored as enum constant names. Lite mode in the current config wins over the record's
   * collection rate when choosing tracking_mode.
   */
  @Override
  protected ContentValues toContentValues(TrackingPoint record) {
    ContentValues cv = super.toContentValues(record);

    //Time the record was collected
    cv.put("rx_time_unix_epoch", record.getCollectedTimestampMs());
    //Device system time during event
    cv.put("system_time_unix_epoch", record.getSystemTimestampMs());
    //Timezone
    cv.put("time_zone", record.getTimezone());
    //Version
    cv.put("tracking_config_version", "4.1.0-PRE2");
    //Application version
    cv.put("app_version", PackageUtils.getAppVersion(Registrar.getCoreManager().getContext()));
    //Battery level
    cv.put("battery_level", record.getBatteryLevel());
    //Current power state of the device.
    cv.put("powered", record.getTrackingContext().isPluggedIn() ? 1 : 0);
    //Latitude
    cv.put("latitude", record.getLocation().getLatitude());
    //Longitude
    cv.put("longitude", record.getLocation().getLongitude());
    //Altitude
    cv.put("altitude", record.getLocation().getAltitude());
    //Accuracy
    cv.put("accuracy", record.getLocation().getAccuracy());
    //Speed is meters per sec
    cv.put("speed", record.getLocation().getSpeed());
    //Bearing is direction of travel in degrees East
    cv.put("course", record.getLocation().getBearing());
    //Source or provider of the location.
    cv.put("source", resolveSource(record.getLocation().getProvider(), record.getLocation().getExtras()));
    //WiFi state
    cv.put("wifi_state", record.isWifi() ? 1 : 0);
    //GPS state
    cv.put("gps_state", record.isGps() ? 1 : 0);
    //Current audio activity of the device.
    cv.put("audio_context", record.getAudioContext().name());
    //Tracking rate mode of the device.
    cv.put("tracking_mode", RecordingManager.getInstance().getConfig().getLiteModeEnabled() ? "LITE" :
            record.isHighFrequencyCollection() ? "FULL" : "POWER_SAVING");
    //Network connection type currently used
    cv.put("network", record.getNetworkType().name());

    return cv;
  }

  /**
   * Scaled output keeps the same keys but turns times, battery, accuracy, speed and course into
   * fixed-point longs. Altitude is always truncated to an int, so 12.9 becomes 12 and -3.7 becomes
   * -3.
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
    //Current power state of the device.
    cv.put("powered", getInt(cursor, "powered"));
    //Latitude
    cv.put("latitude", getFloat(cursor, "latitude"));
    //Longitude
    cv.put("longitude", getFloat(cursor, "longitude"));
    //Altitude
    cv.put("altitude", (int) getFloat(cursor, "altitude"));
    //Source or provider of the location.
    cv.put("source", getString(cursor, "source"));
    //WiFi state
    cv.put("wifi_state", getInt(cursor, "wifi_state"));
    //GPS state
    cv.put("gps_state", getInt(cursor, "gps_state"));
    //Current audio activity of the device.
    cv.put("audio_context", getString(cursor, "audio_context"));
    //Tracking rate mode of the device.
    cv.put("tracking_mode", getString(cursor, "tracking_mode"));
    //Network connection type currently used
    cv.put("network", getString(cursor, "network"));

    // Times are stored in milliseconds and reported in seconds. Scaled output adds 11 fractional
    // bits, so 1500 ms becomes 1.5 s and then 3072. Accuracy uses 4 bits, so 5.0 becomes 80.
    if (scaled) {
      //Time the record was collected
      cv.put("rx_time_unix_epoch", toFixedPoint(getLong(cursor, "rx_time_unix_epoch") / 1000.0, 11));
      //Device system time during event
      cv.put("system_time_unix_epoch", toFixedPoint(getLong(cursor, "system_time_unix_epoch") / 1000.0, 11));
      //Battery level
      cv.put("battery_level", getScaledLong10(cursor, "battery_level"));
      //Accuracy, same value for horizontal and vertical
      long accuracy = getScaledLong(cursor, "accuracy", 4);
      // One stored accuracy feeds both keys; there is no separate vertical value.
      cv.put("horizontal_accuracy", accuracy);
      cv.put("vertical_accuracy", accuracy);
      //Speed is meters per sec
      cv.put("speed", getScaledLong10(cursor, "speed"));
      //Bearing is direction of travel in degrees East
      cv.put("course", getScaledLong10(cursor, "course"));
    } else {
      //Time the record was collected
      cv.put("rx_time_unix_epoch", getLong(cursor, "rx_time_unix_epoch") / 1000.0);
      //Device system time during event
      cv.put("system_time_unix_epoch", getLong(cursor, "system_time_unix_epoch") / 1000.0);
      //Battery level
      cv.put("battery_level", getFloat(cursor, "battery_level"));
      //Accuracy, same value for horizontal and vertical
      float accuracy = getFloat(cursor, "accuracy");
      cv.put("horizontal_accuracy", accuracy);
      cv.put("vertical_accuracy", accuracy);
      //Speed is meters per sec
      cv.put("speed", getFloat(cursor, "speed"));
      //Bearing is direction of travel in degrees East
      cv.put("course", getFloat(cursor, "course"));
    }

    return cv;
  }

  /**
   * A "networkLocationType" extra of cell or wifi, in any case, overrides the provider and is
   * reported as CELL or WIFI. Missing extras, an empty value or any other type fall back to the
   * provider label, or to UNKNOWN for a null, empty or unlisted provider.
   */
  private static String resolveSource(String provider, Bundle extras) {
    //Determine if the location was estimated from a cell or wifi network based on the extras
    String networkLocationType = extras != null ? extras.getString("networkLocationType") : "";
    if (TextUtils.isEmpty(networkLocationType)) {
      return !TextUtils.isEmpty(provider) && PROVIDER_NAMES.containsKey(provider) ? PROVIDER_NAMES.get(provider) : "UNKNOWN";
    } else if (!networkLocationType.equalsIgnoreCase("cell") && !networkLocationType.equalsIgnoreCase("wifi")) {
      return !TextUtils.isEmpty(provider) && PROVIDER_NAMES.containsKey(provider) ? PROVIDER_NAMES.get(provider) : "UNKNOWN";
    } else {
      return networkLocationType.toUpperCase(Locale.US);
    }
  }

}
