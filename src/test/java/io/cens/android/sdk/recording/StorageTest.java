/*
 * Builds a StorageManager over an accelerometer table and a GPS store that share one
 * StorageHelper, registers it on the bus, and feeds it events: location samples and batches to
 * store, an id range to delete, a time range to evict and a stop marker to clear. Each check opens
 * tracking_kit.db read-only and counts the rows of one sensor type's table, so what is asserted is
 * what reached the database. Points carry a tracking context built from the recording manager's
 * current status. Counts are taken right after each post with no wait, so the test expects the
 * writes to be finished when post returns.
 */
package io.cens.android.sdk.recording;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Pair;

import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.internal.AudioRoute;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.database.AccelerometerTable;
import io.cens.android.sdk.recording.internal.database.DataContract;
import io.cens.android.sdk.recording.internal.database.Datastore;
import io.cens.android.sdk.recording.internal.database.GpsStore;
import io.cens.android.sdk.recording.internal.database.StorageHelper;
import io.cens.android.sdk.recording.internal.database.StorageManager;
import io.cens.android.sdk.recording.internal.events.ActivityTransition;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.RecordingBatch;
import io.cens.android.sdk.recording.internal.events.StopMarker;
import io.cens.android.sdk.recording.internal.events.TimeRange;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Point storage: the storage processor writes the points it hears into tracking_kit.db through the
 * per-type stores, deletes uploaded id ranges, evicts points older than a week and clears all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StorageTest {

    /**
     * One week in milliseconds: 7 × 24 × 3600 × 1000 = 604800000.
     */
    private static final long WEEK_MS = 604800000L;

    private SdkHost host;
    private StorageManager storage;
    private TrackingStatefulContext state;
    private Datastore accelerometer;

    @Before
    public void setUp() throws Exception {
        host = new SdkHost();
        StorageHelper helper = new StorageHelper();
        // A LinkedHashMap keeps the stores in insertion order, accelerometer first and then GPS.
        Map<SensorType, Datastore> stores = new LinkedHashMap<>();
        accelerometer = new AccelerometerTable(helper);
        stores.put(SensorType.ACCELEROMETER, accelerometer);
        stores.put(SensorType.GPS, new GpsStore(helper));
        storage = new StorageManager(stores);
        storage.register();
        // Points need a stateful context; taking the manager's live status gives them its current
        // settings.
        state = new TrackingStatefulContext.Builder(TimeUtils.bootTimeMillis())
                .setSettings(RecordingManager.getInstance().getStatus()).build();
    }

    @After
    public void tearDown() {
        storage.unregister();
        host.close();
    }

    @Test
    public void storesDeletesEvictsAndClearsPoints() {
        long now = System.currentTimeMillis();
        // This point is one hour older than a week, so the eviction below removes it while the
        // current one stays.
        host.bus().post(new LocationSampleEvent(gps(now - WEEK_MS - 3600000L)));
        host.bus().post(new LocationSampleEvent(gps(now)));
        // The false flag marks a batch for storage, giving three accelerometer rows; the true
        // batch below adds none.
        host.bus().post(new RecordingBatch(SensorType.ACCELEROMETER, accelerations(now, 3), false));
        // A raw batch (for crash detection only) is not stored.
        host.bus().post(new RecordingBatch(SensorType.ACCELEROMETER, accelerations(now, 2), true));
        // Two GPS rows, old and new; three accelerometer rows, since the raw batch of two was
        // skipped.
        assertEquals(2, rows(SensorType.GPS));
        assertEquals(3, rows(SensorType.ACCELEROMETER));

        // The uploader reports the ids it sent; those rows go.
        int first = accelerometer.getIdBounds().first;
        host.bus().post(new ActivityTransition(SensorType.ACCELEROMETER, new Pair<>(first, first + 1)));
        assertEquals(1, rows(SensorType.ACCELEROMETER));

        // Leaving idle evicts everything older than a week.
        host.bus().post(new TimeRange(1L, now - WEEK_MS));
        assertEquals(1, rows(SensorType.GPS));

        // The stop marker clears every store, so both tables end up empty.
        host.bus().post(new StopMarker());
        assertEquals(0, rows(SensorType.GPS));
        assertEquals(0, rows(SensorType.ACCELEROMETER));
    }

    /**
     * The location time and the point time are both timeMs, so eviction by time sees exactly the
     * age set here.
     */
    private TrackingPoint gps(long timeMs) {
        Location location = new Location("gps");
        location.setLatitude(42.35);
        location.setLongitude(-71.06);
        location.setAccuracy(8f);
        location.setTime(timeMs);
        return new TrackingPoint.TrackingPointBuilder(SensorType.GPS, state, timeMs)
                .setLocation(location)
                .setAudioContext(AudioRoute.DEFAULT)
                .setNetworkType(TrackingPoint.NetworkType.WIFI)
                .build();
    }

    /**
     * Makes count accelerometer points 20 ms apart: for count 3 at time t the stamps are t, t + 20
     * and t + 40, with x values 0, 0.1 and 0.2.
     */
    private List<TrackingPoint> accelerations(long timeMs, int count) {
        List<TrackingPoint> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            points.add(new TrackingPoint.TrackingPointBuilder(SensorType.ACCELEROMETER, state, timeMs + i * 20L)
                    .setSensorSample(new float[]{0.1f * i, 9.8f, 0f})
                    .build());
        }
        return points;
    }

    /**
     * Opens the database file by path in read-only mode and closes it in finally, so each count
     * uses and releases its own handle.
     */
    private long rows(SensorType type) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                host.context.getDatabasePath("tracking_kit.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            // DataContract.tableNameFor gives the table that the store for this sensor type writes
            // to.
            return DatabaseUtils.queryNumEntries(db, DataContract.tableNameFor(type));
        } finally {
            db.close();
        }
    }
}
