/*
 * Base class for the per-sensor SQLite tables. Subclasses turn a TrackingPoint into column values
 * with toContentValues and turn a cursor row back into TrackingExtras with toRecord, while this
 * class runs the inserts, range queries and deletes against the table named for the sensor type.
 * All public operations share one database handle and serialize on a private lock, and open() must
 * run before any of them. Rows are addressed by _id, so a caller can use getIdBounds, query and
 * deleteBetweenIds to read and then remove one batch by id range. Static helpers read cursor
 * columns, convert floats to binary fixed point for scaled reads, and turn maps into JSON text and
 * back.
 */
package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An abstract database table for any table referenced in the {@link DataContract}.
 *
 */
public abstract class AbstractDatastore implements Datastore {

  /**
   * Source of the writable database; it is closed together with that database in close().
   */
  private final SQLiteOpenHelper helper;
  private final String tableName;
  /**
   * Null until open() runs; every other method dereferences it, so calling one of them first
   * throws a NullPointerException.
   */
  private SQLiteDatabase database;
  /**
   * Guards the database and every operation on it; Java monitors are reentrant, so insertAll can
   * call insert while already holding it.
   */
  private final Object lock = new Object();

  /**
   * Creates the table implementation.
   *
   * @param helper     the open helper
   * @param sensorType the sensor type this table represents
   */
  public AbstractDatastore(SQLiteOpenHelper helper, TrackingPoint.SensorType sensorType) {
    this.helper = helper;
    // The table name is fixed at construction from the sensor type and is spliced directly into
    // the raw SQL of getIdBounds and query.
    this.tableName = DataContract.tableNameFor(sensorType);
  }

  @Override
  public void open() {
    synchronized (lock) {
      this.database = helper.getWritableDatabase();
    }
  }

  @Override
  public void close() {
    synchronized (lock) {
      // The database is closed before the helper that opened it.
      database.close();
      helper.close();
    }
  }

  @Override
  public long insert(TrackingPoint record) {
    synchronized (lock) {
      ContentValues cv = toContentValues(record);
      // A null or empty ContentValues skips the insert and reports -1, the same value
      // SQLiteDatabase.insert returns when a row cannot be written.
      return cv == null || cv.size() <= 0 ? -1 : database.insert(tableName, null, toContentValues(record));
    }
  }

  @Override
  public int insertAll(List<TrackingPoint> records) {
    synchronized (lock) {
      int count = 0;
      // All inserts share one transaction and are committed together; if any insert throws,
      // endTransaction runs without the success mark and none of the batch is kept.
      database.beginTransaction();
      try {
        for (TrackingPoint record : records) {
          // Rows that return -1 are left out of the count but do not stop the batch.
          if (insert(record) != -1) {
            count++;
          }
        }
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
      return count;
    }
  }

  @Override
  public Pair<Integer, Integer> getIdBounds() {
    synchronized (lock) {
      // The bounds come from the first and last rows the cursor returns; an empty table gives (0,
      // 0).
      Cursor cursor = database.rawQuery("SELECT _id FROM " + tableName, new String[0]);
      try {
        int start = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("_id")) : 0;
        int end = cursor.moveToLast() ? cursor.getInt(cursor.getColumnIndex("_id")) : 0;
        return new Pair<>(start, end);
      } finally {
        cursor.close();
      }
    }
  }

  @Override
  public List<TrackingExtras> query(Pair<Integer, Integer> startEnd, boolean compressed) {
    synchronized (lock) {
      List<TrackingExtras> items = new ArrayList<>();
      // Both bounds are inclusive, so (5, 9) reads rows 5 through 9. Each row goes to the
      // subclass's toRecord, with compressed passed as its scale flag.
      String sql = String.format(Locale.US, "SELECT * FROM %s WHERE _id >= %d AND _id <= %d", tableName, startEnd.first, startEnd.second);
      Cursor cursor = database.rawQuery(sql, new String[0]);
      try {
        while (cursor.moveToNext()) {
          items.add(toRecord(cursor, compressed));
        }
      } finally {
        cursor.close();
      }
      return items;
    }
  }

  @Override
  public int deleteBetweenIds(Pair<Integer, Integer> startEndIds) {
    synchronized (lock) {
      // BETWEEN is inclusive on both ends, matching query, so a range read earlier by query
      // removes those same ids.
      return database.delete(tableName, "_id BETWEEN ? AND ?", new String[]{
              String.valueOf(startEndIds.first), String.valueOf(startEndIds.second)
      });
    }
  }

  @Override
  public int deleteBetweenTimes(long startEndTimes, long endEndTimes) {
    synchronized (lock) {
      // Unlike the id range, both time bounds are exclusive: rows stamped exactly at either limit
      // are kept.
      return database.delete(tableName, "time_unix_epoch > ? AND time_unix_epoch < ?", new String[]{
              String.valueOf(startEndTimes), String.valueOf(endEndTimes)
      });
    }
  }

  @Override
  public int deleteAll() {
    synchronized (lock) {
      // A null where clause matches every row; the number of deleted rows is returned.
      return database.delete(tableName, null, null);
    }
  }

  /**
   * Create {@link ContentValues} from the {@link TrackingPoint}
   *
   * @param record the data to store or upload
   * @return the {@link ContentValues} that represent the {@link TrackingPoint}; {@code null} or
   * empty values will cause the insert to fail
   */
  protected abstract ContentValues toContentValues(TrackingPoint record);

  /**
   * Creates a map with the scaled or unscaled data.
   *
   * @param cursor the cursor
   * @param scale  should the values be scaled
   * @return the map
   */
  protected abstract TrackingExtras toRecord(Cursor cursor, boolean scale);

  protected static float getFloat(Cursor cursor, String colName) {
    return cursor.getFloat(cursor.getColumnIndex(colName));
  }

  protected static int getInt(Cursor cursor, String colName) {
    return cursor.getInt(cursor.getColumnIndex(colName));
  }

  protected static long getLong(Cursor cursor, String colName) {
    return cursor.getLong(cursor.getColumnIndex(colName));
  }

  protected static String getString(Cursor cursor, String colName) {
    return cursor.getString(cursor.getColumnIndex(colName));
  }

  protected static long getScaledLong10(Cursor cursor, String colName) {
    return getScaledLong(cursor, colName, 10);
  }

  protected static long getScaledLong(Cursor cursor, String colName, int scale) {
    return toFixedPoint(getFloat(cursor, colName), scale);
  }

  /**
   * Returns value times 2^scale, rounded to the nearest integer with halves moved away from zero.
   * With scale 10, 1.5 gives (1.5 + 1/2048) * 1024 = 1536.5, truncated to 1536. -0.3 gives (-0.3 -
   * 1/2048) * 1024 = -307.7, truncated to -307. scale + 1 must stay below 31, or the int shift
   * turns negative.
   */
  public static long toFixedPoint(final double value, int scale) {
    // round half away from zero
    double round = 1.0 / (1 << (scale + 1));
    // The half-step offset takes the sign of value because the long cast truncates toward zero;
    // moving half a step in the value's own direction turns that truncation into rounding.
    round = value < 0 ? -round : round;
    // apply scale and round
    return (long) ((value + round) * (1 << scale));
  }

  protected static String toJson(Map<String, Object> map) {
    JSONObject json = new JSONObject();
    for (Map.Entry<String, Object> entry : map.entrySet()) {
      // Entries with a null or empty key are skipped.
      if (TextUtils.isEmpty(entry.getKey()) || entry.getKey() == null) {
        continue;
      }
      try {
        // Values must be valid JSON
        if (entry.getValue() instanceof Boolean
                || entry.getValue() instanceof Byte
                || entry.getValue() instanceof Short
                || entry.getValue() instanceof Integer
                || entry.getValue() instanceof Long
                || entry.getValue() instanceof Float
                || entry.getValue() instanceof Double
                || entry.getValue() instanceof String) {
          json.put(entry.getKey(), entry.getValue());
        } else {
          // Any other value, including null, nested maps and lists, is logged and left out of the
          // JSON.
          Logger.e("ProviderDatastore", "Unsupported type. key=%s", entry.getKey());
        }
      } catch (JSONException e) {
        Logger.e("ProviderDatastore", e, "Serialization error.");
      }
    }
    return json.toString();
  }

  protected static Map<String, Object> getJsonMap(Cursor cursor, String colName) {
    Map<String, Object> values = new HashMap<>();
    String jsonData = getString(cursor, colName);
    // A null or empty column yields an empty map, never null.
    if (!TextUtils.isEmpty(jsonData)) {
      try {
        // If the text does not parse as a JSON object, the error is logged and the map is returned
        // empty.
        JSONObject json = new JSONObject(jsonData);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          values.put(key, json.get(key));
        }
      } catch (JSONException e) {
        Logger.e("ProviderDatastore", e, "Deserialization error.");
      }
    }
    return values;
  }

}
