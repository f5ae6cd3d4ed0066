/*
 * Creates and versions the single SQLite file that holds every recorded sample table, with one
 * table per sensor type named from DataContract. SQLiteOpenHelper calls onCreate when the file has
 * no schema yet, and onUpgrade when the stored version is below the one passed by the constructor.
 * onUpgrade drops all 25 tables and calls onCreate, so every stored row is lost on an upgrade.
 * Each private create method returns one CREATE TABLE statement. Adding a table takes a create
 * method, a call in onCreate, a matching DROP in onUpgrade and a higher version number before
 * existing files receive it.
 */
package io.cens.android.sdk.recording.internal.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Logger;

/**
 * Open helper for the single SQLite database used to store all the recorded samples. Upgrading
 * drops every table and recreates them.
 */
public class StorageHelper extends SQLiteOpenHelper {

  /**
   * Construct a new open helper for the recording database, schema version 26.
   */
  public StorageHelper() {
    // Reads the Context from Registrar's core manager at construction time, so that lookup has to
    // succeed before the helper exists. The null factory selects the default cursors. Raising 26
    // to 27 makes the next open of an existing file run onUpgrade(db, 26, 27); a file stored with
    // a version above 26 goes to SQLiteOpenHelper's default onDowngrade, which throws.
    super(Registrar.getCoreManager().getContext(), "tracking_kit.db", null, 26);
  }

  /**
   * Runs only when the file has no schema version yet, inside the transaction that
   * SQLiteOpenHelper opens for it, so a failing statement rolls back and leaves no partly created
   * schema.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    // All 25 statements use plain CREATE TABLE without IF NOT EXISTS, so each table must be absent
    // when this runs; the order does not matter because no table references another.
    db.execSQL(createGpsTable());
    db.execSQL(createDeviceContextTable());
    db.execSQL(createStateTable());
    db.execSQL(createInfractionTable());
    db.execSQL(createAppUsageTable());
    db.execSQL(createActivityTable());
    db.execSQL(createBluetoothTable());
    db.execSQL(createBleTable());
    db.execSQL(createBeaconTable());
    db.execSQL(createAccelerometerTable());
    db.execSQL(createGravityTable());
    db.execSQL(createUserAccelerationTable());
    db.execSQL(createGyroscopeTable());
    db.execSQL(createMagnetometerTable());
    db.execSQL(createCalibratedMagnetometerTable());
    db.execSQL(createQuaternionTable());
    db.execSQL(createOrientationTable());
    db.execSQL(createPressureTable());
    db.execSQL(createUnattendedRecordingTable());
    db.execSQL(createSurveyTable());
    db.execSQL(createCdmaTable());
    db.execSQL(createLteTable());
    db.execSQL(createGsmTable());
    db.execSQL(createWcdmaTable());
    db.execSQL(createEventTable());
    Logger.d("StorageSQLiteOpenHelper", "Database created.");
  }

  /**
   * Called with the stored and target versions, e.g. 25 and 26; neither value is examined, so
   * every upgrade takes the same drop-and-recreate path no matter how many versions it spans.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Logger.d("StorageSQLiteOpenHelper",
        "Database upgraded. old_version=%d new_version=%d", oldVersion, newVersion);
    // IF EXISTS keeps the drop from failing when an older schema never had this table. Each of the
    // 25 tables created in onCreate must be dropped here, because any table left behind would make
    // its CREATE TABLE in the onCreate call below fail and abort the upgrade.
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.GpsTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.DeviceContextTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.StateTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.InfractionTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.AppUsageTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.ActivityTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.BluetoothTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.BleTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.BeaconTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.AccelerometerTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.GravityTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.UserAccelerationTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.GyroscopeTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.MagnetometerTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.CalibratedMagnetometerTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.QuaternionTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.OrientationTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.PressureTable.tableName);
    // Uses tableName2 because UnattendedRecordingTable.tableName resolves to the inherited device
    // context name, which the DeviceContextTable drop above already covers.
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.UnattendedRecordingTable.tableName2);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.SurveyTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.CdmaTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.LteTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.GsmTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.WcdmaTable.tableName);
    db.execSQL("DROP TABLE IF EXISTS " + DataContract.EventTable.tableName);
    // Rebuilds the current schema inside the same upgrade transaction, so the file either reaches
    // the new version with empty tables or rolls back to the old one.
    onCreate(db);
  }

  /**
   * Statement for creating the GPS sensor data table.
   *
   * @return SQL statement.
   */
  private static String createGpsTable() {
    // Besides time_unix_epoch, GPS rows carry rx and system time columns. AUTOINCREMENT makes
    // SQLite never hand out an id lower than one already used, even after deletes, so ids keep
    // ascending for the id-range deletions that StorageManager posts.
    return "CREATE TABLE " + DataContract.GpsTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "rx_time_unix_epoch INTEGER," +
        "system_time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "app_version TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "latitude REAL," +
        "longitude REAL," +
        "altitude REAL," +
        "accuracy REAL," +
        "speed REAL," +
        "course REAL," +
        "wifi_state INTEGER," +
        "gps_state INTEGER," +
        "audio_context TEXT," +
        "tracking_mode TEXT," +
        "source TEXT," +
        "network TEXT" +
        " )";
  }

  /**
   * Statement for creating the device context table.
   *
   * @return SQL statement.
   */
  private static String createDeviceContextTable() {
    // The only table with an sdk_version column; the permission and location columns are declared
    // INTEGER, and the row ends with a reason and a network column like the GPS table.
    return "CREATE TABLE " + DataContract.DeviceContextTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "app_version TEXT," +
        "sdk_version TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "gps_loc INTEGER," +
        "wifi_loc INTEGER," +
        "phone_call_perm INTEGER," +
        "sms_perm INTEGER," +
        "app_usage_perm INTEGER," +
        "reason TEXT," +
        "network TEXT" +
        " )";
  }

  /**
   * Statement for creating the state table.
   *
   * @return SQL statement.
   */
  private static String createStateTable() {
    // Has battery_level but no powered, app_version or tracking_config_version column, and keeps
    // the geofence centre, radius and accuracy as REAL values next to the state and reason.
    return "CREATE TABLE " + DataContract.StateTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "reason TEXT," +
        "battery_level REAL," +
        "geofence_latitude REAL," +
        "geofence_longitude REAL," +
        "geofence_radius REAL," +
        "geofence_horizontal_accuracy REAL" +
        " )";
  }

  /**
   * Statement for creating the infraction table.
   *
   * @return SQL statement.
   */
  private static String createInfractionTable() {
    // Each row pairs a TEXT type with an INTEGER value, so under SQLite's INTEGER affinity a
    // whole-number REAL written to value is stored as an integer.
    return "CREATE TABLE " + DataContract.InfractionTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "type TEXT," +
        "value INTEGER" +
        " )";
  }

  /**
   * Statement for creating the application usage table.
   *
   * @return SQL statement.
   */
  private static String createAppUsageTable() {
    // Like the sensor tables it carries battery_level and powered, which the activity, wireless
    // and cell tables in this helper lack.
    return "CREATE TABLE " + DataContract.AppUsageTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "app_id TEXT," +
        "app_active INTEGER" +
        " )";
  }

  /**
   * Statement for creating the activity table.
   *
   * @return SQL statement.
   */
  private static String createActivityTable() {
    // Holds up to five type and confidence pairs in fixed numbered columns rather than a child
    // table, so storing a sixth pair per row would need new columns and a version bump.
    return "CREATE TABLE " + DataContract.ActivityTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "type_1 TEXT," +
        "android_confidence_1 INTEGER," +
        "type_2 TEXT," +
        "android_confidence_2 INTEGER," +
        "type_3 TEXT," +
        "android_confidence_3 INTEGER," +
        "type_4 TEXT," +
        "android_confidence_4 INTEGER," +
        "type_5 TEXT," +
        "android_confidence_5 INTEGER" +
        " )";
  }

  /**
   * Statement for creating the blue tooth table.
   *
   * @return SQL statement.
   */
  private static String createBluetoothTable() {
    // mac_address is declared INTEGER; under SQLite's type affinity a value that cannot be read as
    // a number is still kept as text, so the declared type alone does not reject string addresses.
    return "CREATE TABLE " + DataContract.BluetoothTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "name TEXT," +
        "mac_address INTEGER," +
        "device_class INTEGER," +
        "user_tag INTEGER" +
        " )";
  }

  /**
   * Statement for creating the blue tooth low energy (BLE) table.
   *
   * @return SQL statement.
   */
  private static String createBleTable() {
    // Same layout as the Bluetooth table except that rssi takes the place of device_class.
    return "CREATE TABLE " + DataContract.BleTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "name TEXT," +
        "mac_address INTEGER," +
        "rssi INTEGER," +
        "user_tag INTEGER" +
        " )";
  }

  /**
   * Statement for creating the beacon table.
   *
   * @return SQL statement.
   */
  private static String createBeaconTable() {
    // Extends the BLE layout with uuid, major and minor, with user_tag still the last column.
    return "CREATE TABLE " + DataContract.BeaconTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "name TEXT," +
        "mac_address INTEGER," +
        "rssi INTEGER," +
        "uuid TEXT," +
        "major INTEGER," +
        "minor INTEGER," +
        "user_tag INTEGER" +
        " )";
  }

  /**
   * Statement for creating the accelerometer table.
   *
   * @return SQL statement.
   */
  private static String createAccelerometerTable() {
    // The three acceleration tables share this exact schema, and its accel_x, accel_y and accel_z
    // REAL columns receive the values AccelerationStore writes; those fall back to 0.0 when a
    // sample is short, e.g. a two-element sample stores 0.0 in accel_z.
    return "CREATE TABLE " + DataContract.AccelerometerTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "accel_x REAL," +
        "accel_y REAL," +
        "accel_z REAL" +
        " )";
  }

  /**
   * Statement for creating the gravity table.
   *
   * @return SQL statement.
   */
  private static String createGravityTable() {
    // Same columns as the accelerometer table, so AccelerationStore's toContentValues and toRecord
    // work on this table unchanged.
    return "CREATE TABLE " + DataContract.GravityTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "accel_x REAL," +
        "accel_y REAL," +
        "accel_z REAL" +
        " )";
  }

  /**
   * Statement for creating the user acceleration table.
   *
   * @return SQL statement.
   */
  private static String createUserAccelerationTable() {
    // Third table with the shared acceleration layout; a column change here has to be made in the
    // other two and in AccelerationStore too, since that class writes and reads all three with the
    // same keys.
    return "CREATE TABLE " + DataContract.UserAccelerationTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "accel_x REAL," +
        "accel_y REAL," +
        "accel_z REAL" +
        " )";
  }

  /**
   * Statement for creating the gyroscope table.
   *
   * @return SQL statement.
   */
  private static String createGyroscopeTable() {
    // Same shape as the acceleration tables but with gyro_x, gyro_y and gyro_z, so
    // AccelerationStore's accel_ keys do not match these columns.
    return "CREATE TABLE " + DataContract.GyroscopeTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "gyro_x REAL," +
        "gyro_y REAL," +
        "gyro_z REAL" +
        " )";
  }

  /**
   * Statement for creating the magnetometer table.
   *
   * @return SQL statement.
   */
  private static String createMagnetometerTable() {
    // Holds three mag_ readings and three bias_ values, six REAL columns after the shared header.
    return "CREATE TABLE " + DataContract.MagnetometerTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "mag_x REAL," +
        "mag_y REAL," +
        "mag_z REAL," +
        "bias_x REAL," +
        "bias_y REAL," +
        "bias_z REAL" +
        " )";
  }

  /**
   * Statement for creating the calibrated magnetometer table.
   *
   * @return SQL statement.
   */
  private static String createCalibratedMagnetometerTable() {
    // Differs from the magnetometer table only in having no bias columns.
    return "CREATE TABLE " + DataContract.CalibratedMagnetometerTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "mag_x REAL," +
        "mag_y REAL," +
        "mag_z REAL" +
        " )";
  }

  /**
   * Statement for creating the quaternion table.
   *
   * @return SQL statement.
   */
  private static String createQuaternionTable() {
    // Four REAL components, with q_w stored before q_x, q_y and q_z.
    return "CREATE TABLE " + DataContract.QuaternionTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "q_w REAL," +
        "q_x REAL," +
        "q_y REAL," +
        "q_z REAL" +
        " )";
  }

  /**
   * Statement for creating the orientation table.
   *
   * @return SQL statement.
   */
  private static String createOrientationTable() {
    // The yaw, pitch and roll REAL columns follow the same header used by the other motion sensor
    // tables.
    return "CREATE TABLE " + DataContract.OrientationTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "yaw REAL," +
        "pitch REAL," +
        "roll REAL" +
        " )";
  }

  /**
   * Statement for creating the pressure table.
   *
   * @return SQL statement.
   */
  private static String createPressureTable() {
    // A single REAL pressure value per row after the shared header.
    return "CREATE TABLE " + DataContract.PressureTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "pressure REAL" +
        " )";
  }

  /**
   * Statement for creating the unattended recording table.
   *
   * @return SQL statement.
   */
  private static String createUnattendedRecordingTable() {
    // Besides its own time_zone it keeps pause_time_zone and begin and end epoch columns, and it
    // repeats the gps_loc and wifi_loc columns of the device context table.
    return "CREATE TABLE " + DataContract.UnattendedRecordingTable.tableName2 + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "unattended_recording INTEGER," +
        "heartbeat_recording INTEGER," +
        "company_recording_intent INTEGER," +
        "driver_recording_intent INTEGER," +
        "schedule INTEGER," +
        "pause_time_zone INTEGER," +
        "begin_time_unix_epoch INTEGER," +
        "end_time_unix_epoch INTEGER," +
        "gps_loc INTEGER," +
        "wifi_loc INTEGER" +
        " )";
  }

  /**
   * Statement for creating the survey table.
   *
   * @return SQL statement.
   */
  private static String createSurveyTable() {
    // survey_id and response are both TEXT, so a response is stored as an opaque string.
    return "CREATE TABLE " + DataContract.SurveyTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "survey_id TEXT," +
        "response TEXT" +
        " )";
  }

  /**
   * Statement for creating the cdma table.
   *
   * @return SQL statement.
   */
  private static String createCdmaTable() {
    // Stores the cell position in INTEGER cdma_latitude and cdma_longitude columns, unlike the
    // REAL coordinates of the GPS and state tables; like the other cell tables it has no
    // battery_level or powered column.
    return "CREATE TABLE " + DataContract.CdmaTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "rssi INTEGER," +
        "base_id INTEGER," +
        "ecio INTEGER," +
        "evdo_ecio INTEGER," +
        "evdo_rssi INTEGER," +
        "cdma_latitude INTEGER," +
        "cdma_longitude INTEGER," +
        "network_id INTEGER," +
        "snr INTEGER," +
        "system_id INTEGER" +
        " )";
  }

  /**
   * Statement for creating the lte table.
   *
   * @return SQL statement.
   */
  private static String createLteTable() {
    // After rssi, the LTE columns cid, mcc, mnc, earfcn, pci, tac and timing_advance are all
    // INTEGER.
    return "CREATE TABLE " + DataContract.LteTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "rssi INTEGER," +
        "cid INTEGER," +
        "mcc INTEGER," +
        "mnc INTEGER," +
        "earfcn INTEGER," +
        "pci INTEGER," +
        "tac INTEGER," +
        "timing_advance INTEGER" +
        " )";
  }

  /**
   * Statement for creating the gsm table.
   *
   * @return SQL statement.
   */
  private static String createGsmTable() {
    // GSM and WCDMA share rssi, cid, mcc, mnc, lac and psc, and GSM adds arfcn and bsic.
    return "CREATE TABLE " + DataContract.GsmTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "rssi INTEGER," +
        "cid INTEGER," +
        "mcc INTEGER," +
        "mnc INTEGER," +
        "lac INTEGER," +
        "psc INTEGER," +
        "arfcn INTEGER," +
        "bsic INTEGER" +
        " )";
  }

  /**
   * Statement for creating the 3G table.
   *
   * @return SQL statement.
   */
  private static String createWcdmaTable() {
    // Same leading cell columns as the GSM table, with uarfcn as its only extra column.
    return "CREATE TABLE " + DataContract.WcdmaTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "rssi INTEGER," +
        "cid INTEGER," +
        "mcc INTEGER," +
        "mnc INTEGER," +
        "lac INTEGER," +
        "psc INTEGER," +
        "uarfcn INTEGER" +
        " )";
  }

  /**
   * Statement for creating the event table.
   *
   * @return SQL statement.
   */
  private static String createEventTable() {
    // extras is TEXT, so any structured event payload has to be serialized to a string before it
    // is inserted.
    return "CREATE TABLE " + DataContract.EventTable.tableName + " (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "time_unix_epoch INTEGER," +
        "time_zone INTEGER," +
        "tracking_state TEXT," +
        "tracking_config_version TEXT," +
        "battery_level REAL," +
        "powered INTEGER," +
        "type TEXT," +
        "extras TEXT" +
        " )";
  }
}
