/*
 * Holds one recorded sample of a given SensorType together with the device state at that moment,
 * in final fields assembled through the nested builder. The builder sets its defaults when it is
 * created: battery level, the high-frequency flag, a placeholder location, placeholder pairs and a
 * one-entry activity list. Callers override these with chained setters, and build() passes
 * everything to the private constructor. The constructor adds two timestamps of its own: one
 * derived from the tracking context's reference time, and the wall-clock time. A static map turns
 * platform Sensor type codes into point types, and the builder's int constructor relies on it.
 */
package io.cens.android.sdk.recording.internal.tracking;

import android.hardware.Sensor;
import android.location.Location;
import android.util.Pair;

import io.cens.android.sdk.core.internal.models.SurveyResult;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.internal.AudioRoute;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.support.BatteryUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TrackingPoint {

  public enum PokeReason {PUSH, POLL}

  public enum NetworkType {NONE, WIFI, CELL_2G, CELL_3G, CELL_4G, UNKNOWN}

  public enum SensorType {
    GPS,
    INFRACTION,
    APP_USAGE,
    ACTIVITY,
    BLUETOOTH,
    BLE,
    BEACON,
    DEVICE_CONTEXT,
    STATE,
    ACCELEROMETER,
    GYROSCOPE,
    MAGNETOMETER,
    CALIBRATED_MAGNETOMETER,
    ROTATION_VECTOR,
    QUATERNION,
    ORIENTATION,
    GRAVITY,
    USER_ACCELERATION,
    PRESSURE,
    UNATTENDED_RECORDING,
    EVENT,
    SURVEY,
    NETWORK_CDMA,
    NETWORK_GSM,
    NETWORK_LTE,
    NETWORK_WCDMA
  }

  private final TrackingStatefulContext trackingContext;
  private final SensorType type;
  /**
   * Not taken from the builder: the constructor sets it at build time from the tracking context's
   * reference time.
   */
  private final long collectedTimestampMs;
  /**
   * Wall-clock time read with System.currentTimeMillis() when the point is built, not when the
   * builder was created.
   */
  private final long systemTimestampMs;
  private final int timezone;
  private final long timestampMs;

  /**
   * Raw battery level.
   */
  private final float batteryLevel;
  private final boolean wifi;
  private final boolean gps;
  private final boolean appStats;
  private final boolean phoneCalls;
  private final boolean textMessages;

  private final AudioRoute audioContext;
  private final PokeReason pokeReason;
  private final NetworkType networkType;

  private final Location location;

  /**
   * Holds the same array the builder was given, with no copy, so later writes to that array show
   * through this point; equals and hashCode use its contents.
   */
  private final float[] sensorSample;
  private final io.cens.android.sdk.core.internal.models.SurveyResult surveyResult;

  /**
   * Pair of infraction name, and value
   */
  private final Pair<String, Boolean> infraction;
  
  /**
   * Pair of app usage name, and value
   */
  private final Pair<String, Boolean> appUsage;
  /**
   * List of activities and their percentages.
   */
  private final List<TrackingActivityPrediction> activityPredictions;

  /**
   * Represents information from in-range bluetooth devices.
   */
  private final BluetoothPoint bluetoothPoint;

  /**
   * Represents information about a paused session.
   */
  private final TrackingPauseContext pauseContext;

  /**
   * Device is in high frequency collection mode
   */
  private final boolean highFrequencyCollection;

  /**
   * Cellular network information.
   */
  private final TrackingCellInfo cellInfo;

  /**
   * Type of the event associated with this point
   */
  private final String eventType;

  /**
   * Additional data associated with this point.
   */
  private final Map<String, Object> extras;

  /**
   * Copies every builder field except the two construction-time timestamps, which are computed
   * here; trackingContext must be non-null or getReferenceTimeMs throws NullPointerException.
   */
  private TrackingPoint(final TrackingPoint.TrackingPointBuilder builder) {
    this.type = builder.type;
    this.trackingContext = builder.trackingContext;
    this.timestampMs = builder.timestampMs;
    // Depends on when build() is called, so building the same builder twice can give different
    // values.
    this.collectedTimestampMs = TimeUtils.getElapsedTimeMs(this.trackingContext.getReferenceTimeMs());
    this.systemTimestampMs = System.currentTimeMillis();
    this.timezone = builder.timezone;
    this.batteryLevel = builder.batteryLevel;
    this.wifi = builder.wifi;
    this.gps = builder.gps;
    this.appStats = builder.appStats;
    this.phoneCalls = builder.phoneCalls;
    this.textMessages = builder.textMessages;
    this.audioContext = builder.audioContext;
    this.pokeReason = builder.pokeReason;
    this.networkType = builder.networkType;
    this.location = builder.location;
    this.sensorSample = builder.sensorSample;
    this.infraction = builder.infraction;
    this.appUsage = builder.appUsage;
    this.activityPredictions = builder.activityPredictions;
    this.bluetoothPoint = builder.bluetoothPoint;
    this.pauseContext = builder.pauseContext;
    this.highFrequencyCollection = builder.highFrequencyCollection;
    this.cellInfo = builder.cellInfo;
    this.eventType = builder.eventType;
    this.extras = builder.extras;
    this.surveyResult = builder.surveyResult;
  }

  public SensorType getType() {
    return type;
  }

  public TrackingStatefulContext getTrackingContext() {
    return trackingContext;
  }

  public long getTimestampMs() {
    return timestampMs;
  }

  /**
   * Divides by 1000.0 rather than 1000 to keep the fraction, for example 1500 ms gives 1.5 instead
   * of 1.
   */
  public double getTimestampSeconds() {
    return timestampMs / 1000.0;
  }

  public long getCollectedTimestampMs() {
    return collectedTimestampMs;
  }

  public long getSystemTimestampMs() {
    return systemTimestampMs;
  }

  public int getTimezone() {
    return timezone;
  }

  public float getBatteryLevel() {
    return batteryLevel;
  }

  public boolean isWifi() {
    return wifi;
  }

  public boolean isGps() {
    return gps;
  }

  public boolean isAppStats() {
    return appStats;
  }

  public boolean isPhoneCalls() {
    return phoneCalls;
  }

  public boolean isTextMessages() {
    return textMessages;
  }

  public AudioRoute getAudioContext() {
    return audioContext;
  }

  public PokeReason getPokeReason() {
    return pokeReason;
  }

  public NetworkType getNetworkType() {
    return networkType;
  }

  public Location getLocation() {
    return location;
  }

  public float[] getSensorSample() {
    return sensorSample;
  }

  public Pair<String, Boolean> getInfraction() {
    return infraction;
  }

  public Pair<String, Boolean> getAppUsage() {
    return appUsage;
  }

  public List<TrackingActivityPrediction> getActivityPredictions() {
    return activityPredictions;
  }

  public BluetoothPoint getBluetoothPoint() {
    return bluetoothPoint;
  }

  public TrackingPauseContext getPauseContext() {
    return pauseContext;
  }

  public boolean isHighFrequencyCollection() {
    return highFrequencyCollection;
  }

  public TrackingCellInfo getCellInfo() {
    return cellInfo;
  }

  public String getEventType() {
    return eventType;
  }

  public Map<String, Object> getExtras() {
    return extras;
  }

  public SurveyResult getSurveyResult() {
    return surveyResult;
  }

  /**
   * Lower-cases the enum constant name, for example CALIBRATED_MAGNETOMETER becomes
   * "calibrated_magnetometer"; Locale.US keeps the result the same on devices whose default locale
   * lower-cases letters differently, such as Turkish.
   */
  public static String typeName(SensorType sensorType) {
    return sensorType.name().toLowerCase(Locale.US);
  }

  @Override
  public String toString() {
    return "TrackingPoint{" +
        "type=" + type +
        ", trackingContext=" + trackingContext +
        ", timestampMs=" + timestampMs +
        ", collectedTimestampMs=" + collectedTimestampMs +
        ", systemTimestampMs=" + systemTimestampMs +
        ", timezone=" + timezone +
        ", batteryLevel=" + batteryLevel +
        ", wifi=" + wifi +
        ", gps=" + gps +
        ", appStats=" + appStats +
        ", phoneCalls=" + phoneCalls +
        ", textMessages=" + textMessages +
        ", audioContext=" + audioContext +
        ", pokeReason=" + pokeReason +
        ", networkType=" + networkType +
        ", location=" + location +
        ", sensorSample=" + Arrays.toString(sensorSample) +
        ", infraction=" + infraction +
        ", appUsage=" + appUsage +
        ", activityPredictions=" + activityPredictions +
        ", bluetoothPoint=" + bluetoothPoint +
        ", pauseContext=" + pauseContext +
        ", highFrequencyCollection=" + highFrequencyCollection +
        ", cellInfo=" + cellInfo +
        ", eventType='" + eventType + '\'' +
        ", extras=" + extras +
        ", surveyResult=" + surveyResult +
        '}';
  }

  /**
   * Compares every field, including both construction-time timestamps, so two points built from
   * identical builder settings at different moments are usually not equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TrackingPoint)) return false;

    TrackingPoint that = (TrackingPoint) o;

    if (timestampMs != that.timestampMs) return false;
    if (collectedTimestampMs != that.collectedTimestampMs) return false;
    if (systemTimestampMs != that.systemTimestampMs) return false;
    if (timezone != that.timezone) return false;
    // Float.compare is used instead of != so that NaN levels count as equal and 0.0f and -0.0f
    // count as different.
    if (Float.compare(that.batteryLevel, batteryLevel) != 0) return false;
    if (wifi != that.wifi) return false;
    if (gps != that.gps) return false;
    if (appStats != that.appStats) return false;
    if (phoneCalls != that.phoneCalls) return false;
    if (textMessages != that.textMessages) return false;
    if (highFrequencyCollection != that.highFrequencyCollection) return false;
    if (type != that.type) return false;
    if (trackingContext != null ? !trackingContext.equals(that.trackingContext) : that.trackingContext != null)
      return false;
    if (audioContext != that.audioContext) return false;
    if (pokeReason != that.pokeReason) return false;
    if (networkType != that.networkType) return false;
    if (location != null ? !location.equals(that.location) : that.location != null) return false;
    // Arrays.equals compares the sample contents element by element; a plain equals would compare
    // array references only.
    if (!Arrays.equals(sensorSample, that.sensorSample)) return false;
    if (infraction != null ? !infraction.equals(that.infraction) : that.infraction != null)
      return false;
    if (appUsage != null ? !appUsage.equals(that.appUsage) : that.appUsage != null) return false;
    if (activityPredictions != null ? !activityPredictions.equals(that.activityPredictions) : that.activityPredictions != null)
      return false;
    if (bluetoothPoint != null ? !bluetoothPoint.equals(that.bluetoothPoint) : that.bluetoothPoint != null)
      return false;
    if (pauseContext != null ? !pauseContext.equals(that.pauseContext) : that.pauseContext != null)
      return false;
    if (cellInfo != null ? !cellInfo.equals(that.cellInfo) : that.cellInfo != null) return false;
    if (eventType != null ? !eventType.equals(that.eventType) : that.eventType != null)
      return false;
    if (extras != null ? !extras.equals(that.extras) : that.extras != null) return false;
    return !(surveyResult != null ? !surveyResult.equals(that.surveyResult) : that.surveyResult != null);

  }

  /**
   * Folds each field into the result by multiplying the running value by 31 and adding the field's
   * hash, in the same field set equals uses, so equal points hash alike.
   */
  @Override
  public int hashCode() {
    int result = type != null ? type.hashCode() : 0;
    result = 31 * result + (trackingContext != null ? trackingContext.hashCode() : 0);
    // Each long is reduced to an int by XOR-ing its high 32 bits into its low 32 bits before the
    // cast, so both halves affect the hash.
    result = 31 * result + (int) (timestampMs ^ (timestampMs >>> 32));
    result = 31 * result + (int) (collectedTimestampMs ^ (collectedTimestampMs >>> 32));
    result = 31 * result + (int) (systemTimestampMs ^ (systemTimestampMs >>> 32));
    result = 31 * result + timezone;
    // Both +0.0f and -0.0f pass the != +0.0f test as equal, so both hash to 0; equals tells them
    // apart, which is allowed because unequal objects may share a hash.
    result = 31 * result + (batteryLevel != +0.0f ? Float.floatToIntBits(batteryLevel) : 0);
    result = 31 * result + (wifi ? 1 : 0);
    result = 31 * result + (gps ? 1 : 0);
    result = 31 * result + (appStats ? 1 : 0);
    result = 31 * result + (phoneCalls ? 1 : 0);
    result = 31 * result + (textMessages ? 1 : 0);
    result = 31 * result + (audioContext != null ? audioContext.hashCode() : 0);
    result = 31 * result + (pokeReason != null ? pokeReason.hashCode() : 0);
    result = 31 * result + (networkType != null ? networkType.hashCode() : 0);
    result = 31 * result + (location != null ? location.hashCode() : 0);
    result = 31 * result + Arrays.hashCode(sensorSample);
    result = 31 * result + (infraction != null ? infraction.hashCode() : 0);
    result = 31 * result + (appUsage != null ? appUsage.hashCode() : 0);
    result = 31 * result + (activityPredictions != null ? activityPredictions.hashCode() : 0);
    result = 31 * result + (bluetoothPoint != null ? bluetoothPoint.hashCode() : 0);
    result = 31 * result + (pauseContext != null ? pauseContext.hashCode() : 0);
    result = 31 * result + (highFrequencyCollection ? 1 : 0);
    result = 31 * result + (cellInfo != null ? cellInfo.hashCode() : 0);
    result = 31 * result + (eventType != null ? eventType.hashCode() : 0);
    result = 31 * result + (extras != null ? extras.hashCode() : 0);
    result = 31 * result + (surveyResult != null ? surveyResult.hashCode() : 0);
    return result;
  }

  /**
   * Maps platform sensor types to the point types they produce.
   */
  public final static Map<Integer, List<SensorType>> sensorTypes = new HashMap<Integer, List<SensorType>>() {{
    put(Sensor.TYPE_ACCELEROMETER, typesOf(SensorType.ACCELEROMETER));
    put(Sensor.TYPE_GYROSCOPE, typesOf(SensorType.GYROSCOPE));
    // The uncalibrated magnetic-field sensor maps to MAGNETOMETER, and the calibrated one maps to
    // CALIBRATED_MAGNETOMETER.
    put(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, typesOf(SensorType.MAGNETOMETER));
    put(Sensor.TYPE_MAGNETIC_FIELD, typesOf(SensorType.CALIBRATED_MAGNETOMETER));
    // One game-rotation-vector reading produces three point types; the builder's int constructor
    // takes only the first, ROTATION_VECTOR.
    put(Sensor.TYPE_GAME_ROTATION_VECTOR, typesOf(SensorType.ROTATION_VECTOR, SensorType.QUATERNION, SensorType.ORIENTATION));
    put(Sensor.TYPE_GRAVITY, typesOf(SensorType.GRAVITY));
    put(Sensor.TYPE_LINEAR_ACCELERATION, typesOf(SensorType.USER_ACCELERATION));
    put(Sensor.TYPE_PRESSURE, typesOf(SensorType.PRESSURE));
  }};

  /**
   * Builds a new mutable list per call in argument order; the order matters because callers use
   * element 0 as the primary type.
   */
  private static List<SensorType> typesOf(SensorType... types) {
    List<SensorType> list = new ArrayList<>(types.length);
    for (int i = 0; i < types.length; i++) {
      list.add(types[i]);
    }
    return list;
  }

  /**
   * The constructor fixes type, context, timestamp and timezone. Every other field starts from the
   * initializer below, evaluated when the builder is created, and each setter stores its argument
   * as given, with no copy, and returns this for chaining.
   */
  public static class TrackingPointBuilder {

    private final TrackingStatefulContext trackingContext;
    private final SensorType type;
    private final long timestampMs;
    private final int timezone;

    /**
     * Read once when the builder is created, not at build(), so a builder kept for a while reports
     * that earlier level unless setBatteryLevel is called.
     */
    private float batteryLevel = BatteryUtils.getBatteryLevel();
    private boolean wifi;
    private boolean gps;
    private boolean appStats;
    private boolean phoneCalls;
    private boolean textMessages;
    private AudioRoute audioContext;
    /**
     * Every point counts as polled unless setPokeReason says otherwise.
     */
    private PokeReason pokeReason = PokeReason.POLL;
    /**
     * Network type, audio context, bluetooth point, pause context, cell info and survey result
     * have no initializer, so they stay null unless set.
     */
    private NetworkType networkType;
    /**
     * The default is a new, non-null Location, so getLocation returns an object even for non-GPS
     * points.
     */
    private Location location = new Location("");
    /**
     * An empty sample rather than null, so Arrays.toString, equals and hashCode have an array to
     * work on.
     */
    private float[] sensorSample = new float[0];
    /**
     * The infraction and app-usage pairs default to non-null placeholders whose Boolean is false.
     */
    private Pair<String, Boolean> infraction = new Pair<>("", false);
    private Pair<String, Boolean> appUsage = new Pair<>("", false);
    /**
     * The default list holds one UNKNOWN prediction at 100; setActivityPredictions replaces the
     * whole list rather than adding to it.
     */
    private List<TrackingActivityPrediction> activityPredictions = new ArrayList<TrackingActivityPrediction>() {{
      add(new TrackingActivityPrediction(TrackingActivityPrediction.ActivityType.UNKNOWN, 100));
    }};
    private BluetoothPoint bluetoothPoint;
    private TrackingPauseContext pauseContext;
    /**
     * Taken from the recording manager's feature checker when the builder is created, so
     * RecordingManager.getInstance() must be usable at that point.
     */
    private boolean highFrequencyCollection = RecordingManager.getInstance().getFeatureChecker().isFlagFive();
    private TrackingCellInfo cellInfo;
    private String eventType = "";
    /**
     * A new empty map per builder; setExtras replaces it with the caller's map without copying.
     */
    private Map<String, Object> extras = new HashMap<>();
    private SurveyResult surveyResult;

    public TrackingPointBuilder(SensorType type, TrackingStatefulContext trackingContext, long timestampMs, int timezone) {
      this.type = type;
      this.trackingContext = trackingContext;
      this.timestampMs = timestampMs;
      this.timezone = timezone;
    }

    public TrackingPointBuilder(int sensorType, TrackingStatefulContext trackingContext, long timestampMs) {
      // The platform code must be a key of sensorTypes, otherwise get returns null and the chained
      // get(0) throws NullPointerException. For example, Sensor.TYPE_GAME_ROTATION_VECTOR resolves
      // to ROTATION_VECTOR. The timezone comes from TimeUtils.getGMTOffset().
      this(sensorTypes.get(sensorType).get(0), trackingContext, timestampMs, TimeUtils.getGMTOffset());
    }

    public TrackingPointBuilder(SensorType type, TrackingStatefulContext trackingContext, long timestampMs) {
      this(type, trackingContext, timestampMs, TimeUtils.getGMTOffset());
    }

    public TrackingPointBuilder setBatteryLevel(float batteryLevel) {
      this.batteryLevel = batteryLevel;
      return this;
    }

    public TrackingPointBuilder setWifi(boolean wifi) {
      this.wifi = wifi;
      return this;
    }

    public TrackingPointBuilder setGps(boolean gps) {
      this.gps = gps;
      return this;
    }

    public TrackingPointBuilder setAppStats(boolean appStats) {
      this.appStats = appStats;
      return this;
    }

    public TrackingPointBuilder setPhoneCalls(boolean phoneCalls) {
      this.phoneCalls = phoneCalls;
      return this;
    }

    public TrackingPointBuilder setTextMessages(boolean textMessages) {
      this.textMessages = textMessages;
      return this;
    }

    public TrackingPointBuilder setAudioContext(AudioRoute audioContext) {
      this.audioContext = audioContext;
      return this;
    }

    public TrackingPointBuilder setPokeReason(PokeReason pokeReason) {
      this.pokeReason = pokeReason;
      return this;
    }

    public TrackingPointBuilder setNetworkType(NetworkType networkType) {
      this.networkType = networkType;
      return this;
    }

    public TrackingPointBuilder setLocation(Location location) {
      this.location = location;
      return this;
    }

    public TrackingPointBuilder setSensorSample(float[] sensorSample) {
      this.sensorSample = sensorSample;
      return this;
    }

    /**
     * Creates a new Pair on each call, so the stored pair is never one the caller still holds.
     */
    public TrackingPointBuilder setInfraction(String name, boolean value) {
      this.infraction = new Pair<>(name, value);
      return this;
    }

    public TrackingPointBuilder setAppUsage(String name, boolean value) {
      this.appUsage = new Pair<>(name, value);
      return this;
    }

    public TrackingPointBuilder setActivityPredictions(List<TrackingActivityPrediction> activityPredictions) {
      this.activityPredictions = activityPredictions;
      return this;
    }

    public TrackingPointBuilder setBluetoothPoint(BluetoothPoint bluetoothPoint) {
      this.bluetoothPoint = bluetoothPoint;
      return this;
    }

    public TrackingPointBuilder setPauseContext(TrackingPauseContext pauseContext) {
      this.pauseContext = pauseContext;
      return this;
    }

    public TrackingPointBuilder setHighFrequencyCollection(boolean highFrequencyCollection) {
      this.highFrequencyCollection = highFrequencyCollection;
      return this;
    }

    public TrackingPointBuilder setCellInfo(TrackingCellInfo cellInfo) {
      this.cellInfo = cellInfo;
      return this;
    }

    public TrackingPointBuilder setEventType(String eventType) {
      this.eventType = eventType;
      return this;
    }

    public TrackingPointBuilder setExtras(Map<String, Object> extras) {
      this.extras = extras;
      return this;
    }

    public TrackingPointBuilder setSurveyResult(SurveyResult surveyResult) {
      this.surveyResult = surveyResult;
      return this;
    }

    /**
     * Each call makes a new point with fresh construction-time timestamps, but all points from one
     * builder share the same sample array, activity list and extras map.
     */
    public TrackingPoint build() {
      return new TrackingPoint(this);
    }
  }

}
