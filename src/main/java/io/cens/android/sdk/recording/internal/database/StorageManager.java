package io.cens.android.sdk.recording.internal.database;

import android.os.Handler;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.MessagingUtils;
import io.cens.android.sdk.core.internal.utils.PackageUtils;
import io.cens.android.sdk.recording.internal.Registration;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.ActivityTransition;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.RecordingBatch;
import io.cens.android.sdk.recording.internal.events.StopMarker;
import io.cens.android.sdk.recording.internal.events.TimeRange;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

/**
 * Manager that drives all the data storage and disk I/O. There is one {@link Datastore} for each
 * sensor type. Each table is responsible for its own read/write disk I/O.
 * <p>
 * No invocations or callbacks will result in data being returned to the caller. Operations run
 * on a worker thread in submission order.
 */
public class StorageManager implements Registration {

  /**
   * The tables are keyed by the points they store, according to their type.
   */
  private final Map<SensorType, Datastore> tables;

  /**
   * Worker handler; null in unit tests, where operations run on the calling thread.
   */
  private Handler handler;

  public StorageManager(Map<SensorType, Datastore> tables) {
    this.tables = tables;
  }

  @Override
  public void register() {
    // The handler must exist before the open is posted below, or the tables would open on the
    // registering thread.
    this.handler = PackageUtils.isUnitTest() ? null : MessagingUtils.createHandler("storage");
    // Opening is queued first. The handler runs work in order, so later events reach open tables.
    post(new Runnable() {
      @Override
      public void run() {
        for (Datastore table : tables.values()) {
          table.open();
        }
      }
    });
    RecordingManager.getInstance().getEventBus().register(this);
  }

  @Override
  public void unregister() {
    RecordingManager.getInstance().getEventBus().unregister(this);
    // Close and handler disposal are queued behind pending writes, so those writes finish before
    // the tables close.
    post(new Runnable() {
      @Override
      public void run() {
        for (Datastore table : tables.values()) {
          table.close();
        }
        if (handler != null) {
          MessagingUtils.disposeHandler(handler);
        }
      }
    });
  }

  /**
   * Insert any single sample.
   *
   * @param event The sample data.
   */
  @Subscribe
  public void onEvent(final LocationSampleEvent event) {
    post(new Runnable() {
      @Override
      public void run() {
        // Samples whose type has no table are dropped without a log.
        if (tables.containsKey(event.sample.getType())) {
          // The insert is a log argument. It runs even when debug output is off, and removing the
          // log call removes the insert.
          Logger.d("StorageManager", "Inserted tracking point. row_id=%d table=%s",
              tables.get(event.sample.getType()).insert(event.sample), event.sample.getType().name());
        }
      }
    });
  }

  /**
   * Insert many samples for the same sensor type.
   *
   * @param batch The sample data.
   */
  @Subscribe
  public void onEvent(final RecordingBatch batch) {
    post(new Runnable() {
      @Override
      public void run() {
        // Paused batches and types without a table are dropped. The batch's transition field names
        // its sensor type.
        if (tables.containsKey(batch.transition) && !batch.paused) {
          Logger.d("StorageManager", "Inserted tracking point batch. insert_count=%d table=%s",
              tables.get(batch.transition).insertAll(batch.samples), batch.transition.name());
        }
      }
    });
  }

  /**
   * Delete a range of rows from the table of the event's sensor type.
   *
   * @param activityTransition The range event.
   */
  @Subscribe
  public void onEvent(final ActivityTransition activityTransition) {
    post(new Runnable() {
      @Override
      public void run() {
        // The transition type must have a table here, because there is no containsKey check as in
        // the insert handlers. The delete is again a log argument.
        Logger.d("StorageManager", "Deleted tracking point range. deleted_rows=%d table=%s",
            tables.get(activityTransition.transition).deleteBetweenIds(activityTransition.bounds),
            activityTransition.transition.name());
      }
    });
  }

  /**
   * Evict the data within the given time range from every table.
   *
   * @param rasp The time range event.
   */
  @Subscribe
  public void onEvent(final TimeRange rasp) {
    post(new Runnable() {
      @Override
      public void run() {
        for (Map.Entry<SensorType, Datastore> entry : tables.entrySet()) {
          // Each table is checked and logged on its own, and a warning names every table that lost
          // rows.
          if (entry.getValue().deleteBetweenTimes(rasp.start, rasp.end) > 0) {
            Logger.w("StorageManager", "Old data evicted. table=%s", entry.getKey().name());
          } else {
            Logger.d("StorageManager", "Old data not evicted.");
          }
        }
      }
    });
  }

  /**
   * Delete all the data.
   *
   * @param marker The stop marker.
   */
  @Subscribe
  public void onEvent(final StopMarker marker) {
    post(new Runnable() {
      @Override
      public void run() {
        for (Map.Entry<SensorType, Datastore> entry : tables.entrySet()) {
          // deleteAll is also a log argument.
          Logger.d("StorageManager", "Deleted all tracking points. deleted_rows=%d table=%s",
              entry.getValue().deleteAll(), entry.getKey().name());
        }
      }
    });
  }

  /**
   * Run the database operations on the worker thread, or inline when there is no handler.
   *
   * @param runnable The operation to carry out in the background.
   */
  private void post(Runnable runnable) {
    // This also runs inline before register sets the handler.
    if (handler == null) {
      runnable.run();
    } else {
      handler.post(runnable);
    }
  }
}
