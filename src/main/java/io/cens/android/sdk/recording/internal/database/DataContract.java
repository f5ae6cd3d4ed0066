/*
 * Maps each stored SensorType to a SQL table name through tableNameFor and exposes each name as a
 * constant on a nested interface. Interface fields are implicitly public static final, so each
 * name is computed once, when its interface is first initialized. StorageHelper reads these
 * constants to build its CREATE and DROP statements. The nested interfaces form a hierarchy rooted
 * at BaseTable, and the intermediate ones declare no members and only group related tables.
 */
package io.cens.android.sdk.recording.internal.database;

import android.provider.BaseColumns;

import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

/**
 * Table names for all tracking point sensor types. Every sensor type is stored in its own table.
 */
public class DataContract {

  /**
   * Extends BaseColumns, so every table interface inherits the _ID constant "_id", which matches
   * the autoincrement primary key that each CREATE statement in StorageHelper declares.
   */
  public interface BaseTable extends BaseColumns {

  }

  public interface GpsTable extends BaseTable {

    String tableName = DataContract.tableNameFor(SensorType.GPS);
  }

  public interface DeviceContextTable extends BaseTable {

    String tableName = DataContract.tableNameFor(SensorType.DEVICE_CONTEXT);
  }

  public interface StateTable extends BaseTable {

    String tableName = DataContract.tableNameFor(SensorType.STATE);
  }

  public interface InfractionTable extends BaseTable {

    String tableName = DataContract.tableNameFor(SensorType.INFRACTION);
  }

  public interface AppUsageTable extends BaseTable {

    String tableName = DataContract.tableNameFor(SensorType.APP_USAGE);
  }

  public interface ActivityTable extends BaseTable {

    String tableName = DataContract.tableNameFor(SensorType.ACTIVITY);
  }

  /**
   * Grouping interface with no members of its own; BluetoothTable extends it directly, while the
   * BLE and beacon tables reach it through ProximityTables.
   */
  public interface WirelessTables extends BaseTable {

  }

  public interface BluetoothTable extends WirelessTables {

    String tableName = DataContract.tableNameFor(SensorType.BLUETOOTH);
  }

  public interface ProximityTables extends WirelessTables {

  }

  public interface BleTable extends ProximityTables {

    String tableName = DataContract.tableNameFor(SensorType.BLE);
  }

  public interface BeaconTable extends ProximityTables {

    String tableName = DataContract.tableNameFor(SensorType.BEACON);
  }

  /**
   * Groups the three acceleration tables, whose accel_x, accel_y and accel_z columns match the
   * keys AccelerationStore writes; the gyroscope, magnetometer and other motion tables extend
   * BaseTable directly instead.
   */
  public interface SensorTables extends BaseTable {

  }

  public interface AccelerometerTable extends SensorTables {

    String tableName = DataContract.tableNameFor(SensorType.ACCELEROMETER);
  }

  public interface GravityTable extends SensorTables {

    String tableName = DataContract.tableNameFor(SensorType.GRAVITY);
  }

  public interface UserAccelerationTable extends SensorTables {

    String tableName = DataContract.tableNameFor(SensorType.USER_ACCELERATION);
  }

  public interface GyroscopeTable extends BaseTable {

    String tableName = DataContract.tableNameFor(SensorType.GYROSCOPE);
  }

  public interface MagnetometerTable extends BaseTable {

    String tableName = DataContract.tableNameFor(SensorType.MAGNETOMETER);
  }

  public interface CalibratedMagnetometerTable extends BaseTable {

    String tableName = DataContract.tableNameFor(SensorType.CALIBRATED_MAGNETOMETER);
  }

  public interface QuaternionTable extends BaseTable {

    String tableName = DataContract.tableNameFor(SensorType.QUATERNION);
  }

  public interface OrientationTable extends BaseTable {

    String tableName = DataContract.tableNameFor(SensorType.ORIENTATION);
  }

  public interface PressureTable extends BaseTable {

    String tableName = DataContract.tableNameFor(SensorType.PRESSURE);
  }

  /**
   * Extends DeviceContextTable and so inherits its tableName constant, which resolves to the
   * device context table's name; this interface's own name is held in tableName2, and
   * StorageHelper creates and drops the unattended recording table through tableName2.
   */
  public interface UnattendedRecordingTable extends DeviceContextTable {

    String tableName2 = DataContract.tableNameFor(SensorType.UNATTENDED_RECORDING);
  }

  public interface SurveyTable extends BaseTable {

    String tableName = DataContract.tableNameFor(SensorType.SURVEY);
  }

  public interface EventTable extends BaseTable {

    String tableName = DataContract.tableNameFor(SensorType.EVENT);
  }

  /**
   * Root of the cell network group: CDMA extends it directly, LTE extends it through
   * CellularTables, and GSM and WCDMA sit one level deeper through LegacyCellTables.
   */
  public interface NetworkTables extends BaseTable {

  }

  public interface CellularTables extends NetworkTables {

  }

  public interface LegacyCellTables extends CellularTables {

  }

  public interface CdmaTable extends NetworkTables {

    String tableName = DataContract.tableNameFor(SensorType.NETWORK_CDMA);
  }

  public interface LteTable extends CellularTables {

    String tableName = DataContract.tableNameFor(SensorType.NETWORK_LTE);
  }

  public interface GsmTable extends LegacyCellTables {

    String tableName = DataContract.tableNameFor(SensorType.NETWORK_GSM);
  }

  public interface WcdmaTable extends LegacyCellTables {

    String tableName = DataContract.tableNameFor(SensorType.NETWORK_WCDMA);
  }

  /**
   * Convert the tracking point feature type into a valid SQL table name.
   *
   * @param type The sensor type for the associated tracking point.
   * @return The corresponding table name.
   */
  public static String tableNameFor(SensorType type) {
    // Every table constant goes through this single mapping, so the name used at create, drop and
    // query time comes only from TrackingPoint.typeName; StorageHelper concatenates the result
    // into SQL unquoted, so it has to be a bare identifier.
    return TrackingPoint.typeName(type);
  }
}
