/*
 * Wires a StorageManager and a PackingUploader to the same single GPS store and registers both on
 * the bus, so points posted as location samples are stored and later read back by the uploader
 * when a ScheduleChangedEvent arrives. The test waits until the server holds one report and the
 * store is empty, then checks the request's path variable, headers and decoded payload. It then
 * caps the server's report size so the next upload is refused, and checks that the point still
 * leaves the store while no report is added. tearDown unregisters the uploader, then the storage,
 * and only then closes the host.
 */
package io.cens.android.sdk.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.internal.AudioRoute;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.database.Datastore;
import io.cens.android.sdk.recording.internal.database.GpsStore;
import io.cens.android.sdk.recording.internal.database.StorageHelper;
import io.cens.android.sdk.recording.internal.database.StorageManager;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.ScheduleChangedEvent;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;
import io.cens.android.sdk.recording.internal.upload.PackingUploader;
import io.cens.stub.server.RecordingRoutes;
import io.cens.stub.server.StubServer;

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
 * Upload: on a schedule change the uploader pages the stored points, packs them with msgpack,
 * gzips them and posts them to the reports path; what was sent is deleted, and a chunk that the
 * server refuses with a 4xx is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadTest {

    private SdkHost host;
    private StorageManager storage;
    private PackingUploader uploader;
    private Datastore gps;
    private TrackingStatefulContext state;

    @Before
    public void setUp() throws Exception {
        host = new SdkHost();
        StorageHelper helper = new StorageHelper();
        gps = new GpsStore(helper);
        Map<SensorType, Datastore> stores = new LinkedHashMap<>();
        // Storage and uploader get this same map, so the uploader pages exactly the rows that
        // storage wrote.
        stores.put(SensorType.GPS, gps);
        storage = new StorageManager(stores);
        uploader = new PackingUploader(stores);
        storage.register();
        uploader.register();
        state = new TrackingStatefulContext.Builder(TimeUtils.bootTimeMillis())
                .setSettings(RecordingManager.getInstance().getStatus()).build();
    }

    @After
    public void tearDown() {
        uploader.unregister();
        storage.unregister();
        host.close();
    }

    @Test
    public void uploadsPackedPointsAndDropsRefusedChunks() {
        host.bus().post(new LocationSampleEvent(gps(42.35, -71.06)));
        host.bus().post(new LocationSampleEvent(gps(42.36, -71.07)));

        // The schedule change is what starts the upload.
        host.bus().post(new ScheduleChangedEvent());
        RecordingRoutes routes = host.routes();
        // The upload runs on another thread; a first id bound of 0 is read as the store being
        // empty once the sent rows were deleted.
        SdkHost.until(() -> routes.reports().size() == 1 && gps.getIdBounds().first == 0);

        // last returns the latest POST matching the route template; its vars hold the values
        // filled into the path.
        StubServer.Call call = host.server.last("POST", "mobile/v2/device/{device_id}/reports");
        assertEquals(host.deviceId, call.vars.get("device_id"));
        assertEquals("application/x-msgpack", call.header("Content-Type"));
        assertEquals("gzip", call.header("Content-Encoding"));
        Map<String, Object> payload = routes.reports().get(0).payload;
        // The decoded numbers come back as Long, so they are compared with 1L.
        assertEquals(1L, payload.get("schema_version"));
        assertEquals(host.driverId, payload.get("driver_id"));
        assertEquals(1L, payload.get("trip_end_hint"));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> points = (List<Map<String, Object>>)
                ((Map<String, Object>) payload.get(TrackingPoint.typeName(SensorType.GPS))).get("points");
        assertEquals(2, points.size());
        assertTrue(points.get(1).toString(), points.get(1).containsKey("latitude"));

        // A chunk the server refuses (413) is dropped: its points go, nothing more is kept there.
        routes.setMaxReportBytes(16);
        host.bus().post(new LocationSampleEvent(gps(42.37, -71.08)));
        // Counting received requests first lets the wait see that a new post arrived, even though
        // it is refused.
        int requests = host.server.received().size();
        host.bus().post(new ScheduleChangedEvent());
        SdkHost.until(() -> host.server.received().size() > requests && gps.getIdBounds().first == 0);
        // The refused post is not added to the reports, so the count stays at the one from the
        // first upload.
        assertEquals(1, routes.reports().size());
    }

    /**
     * Builds a GPS point stamped now at the given coordinates, with accuracy 8, a Wi-Fi network
     * and the default audio route.
     */
    private TrackingPoint gps(double latitude, double longitude) {
        long now = System.currentTimeMillis();
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(8f);
        location.setTime(now);
        return new TrackingPoint.TrackingPointBuilder(SensorType.GPS, state, now)
                .setLocation(location)
                .setAudioContext(AudioRoute.DEFAULT)
                .setNetworkType(TrackingPoint.NetworkType.WIFI)
                .build();
    }
}
