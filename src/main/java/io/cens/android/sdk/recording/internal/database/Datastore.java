package io.cens.android.sdk.recording.internal.database;

import android.util.Pair;

import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

import java.util.List;

/**
 * An interface for store data.
 *
 * @see RecordTable
 */
public interface Datastore {

  /**
   * Opens the data store.
   */
  void open();

  /**
   * Closes the data store.
   */
  void close();

  /**
   * Insert a record.
   *
   * @param record the record to insert
   * @return the unique ID of the record or -1 if the insert failed
   */
  long insert(TrackingPoint record);

  /**
   * Insert a list of records.
   *
   * @param records the records to insert
   * @return the number of records successfully inserted
   */
  int insertAll(List<TrackingPoint> records);

  /**
   * Gets the unique IDs of the oldest and newest records in this data store.
   *
   * @return a {@link Pair} with the oldest and newest IDs (in that order); or {@code 0, 0} if
   * the table is empty.
   */
  Pair<Integer, Integer> getIdBounds();

  /**
   * Gets all the records that fall between the provided IDs; both inclusive.
   *
   * @param startEndIds the start and end ids, inclusive
   * @return a list of all records between the provided IDs
   */
  List<TrackingExtras> query(Pair<Integer, Integer> startEndIds, boolean compressed);

  /**
   * Deletes records that fall between the provided IDs.
   *
   * @param startEndIds the start and end ids, inclusive
   * @return the number of rows deleted.
   */
  int deleteBetweenIds(Pair<Integer, Integer> startEndIds);

  /**
   * Deletes records that match the provided filters.
   *
   * @param startExclusive the start time, exclusive
   * @param endExclusive   the end time, exclusive
   * @return the number of rows deleted.
   */
  int deleteBetweenTimes(long startExclusive, long endExclusive);

  /**
   * Deletes all the records in this data store.
   *
   * @return the number of rows deleted.
   */
  int deleteAll();

}
