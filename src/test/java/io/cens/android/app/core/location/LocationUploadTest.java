package io.cens.android.app.core.location;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.core.events.LocationUpdateEvent;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;
import io.cens.stub.server.GroupRoutes;
import io.cens.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The signed-in driver's location: each fix of the recording SDK goes to the map (the sticky
 * LocationUpdateEvent) and is uploaded on the first fix, after enough time and movement, and when the
 * battery turns low. The fixes are posted where the SDK's recording states post theirs (the states run
 * on the device's location services, which the host lacks).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest {

    private static final long MINUTE = 60000L;

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    @Test
    public void fixesGoToTheMapAndAreUploadedAsTheRulesSay() throws Exception {
        AppTestSupport.sendBatteryBroadcast();
        DriverSession me = AppTestSupport.signIn(server, "+12015550131", "Ann Lee", true);
        long t0 = System.currentTimeMillis();

        // the first fix: uploaded
        fix(42.3500, -71.06, t0, 0.8f);
        awaitUploads(1);
        JSONObject uploaded = new JSONObject(GroupRoutes.of(server).location(me.getDriverId()));
        assertEquals(42.35, uploaded.getDouble("latitude"), 1e-6);
        assertEquals(42.35, EventBus.getDefault().getStickyEvent(LocationUpdateEvent.class)
                .location.getLocation().getLatitude(), 1e-6);

        // a minute later, 50 m on: kept on the map, not uploaded
        fix(42.3505, -71.06, t0 + MINUTE, 0.8f);
        settle();
        assertEquals(1, uploads());
        assertEquals(42.3505, EventBus.getDefault().getStickyEvent(LocationUpdateEvent.class)
                .location.getLocation().getLatitude(), 1e-6);
        // 16 minutes after the upload (still: every 15 min), 330 m on: uploaded
        fix(42.3530, -71.06, t0 + 16 * MINUTE, 0.8f);
        awaitUploads(2);
        assertEquals(42.353, new JSONObject(GroupRoutes.of(server).location(me.getDriverId())).getDouble("latitude"), 1e-6);

        // a minute later, in place, but the battery is now low: uploaded
        fix(42.3530, -71.06, t0 + 17 * MINUTE, 0.15f);
        awaitUploads(3);
        assertEquals(0.15, new JSONObject(GroupRoutes.of(server).location(me.getDriverId())).getDouble("battery_level"), 1e-6);
    }

    /** A GPS fix as the SDK's recording states post it. */
    private static void fix(double latitude, double longitude, long timeMs, float battery) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(20f);
        location.setTime(timeMs);
        TrackingStatefulContext state = new TrackingStatefulContext.Builder(TimeUtils.bootTimeMillis()).build();
        RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(
                new TrackingPoint.TrackingPointBuilder(TrackingPoint.SensorType.GPS, state, timeMs)
                        .setLocation(location)
                        .setBatteryLevel(battery)
                        .build()));
        AppTestSupport.until(() -> true);
    }

    /** Waits until the server has this many uploads of the driver's location and the app has the answer. */
    private static void awaitUploads(int count) {
        AppTestSupport.until(() -> uploads() >= count);
        settle();
        assertEquals(count, uploads());
    }

    /** Runs the main looper for a second: the app gets the server's answer to an upload. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        AppTestSupport.until(() -> System.currentTimeMillis() > end);
    }

    private static int uploads() {
        int n = 0;
        for (StubServer.Call call : server.received()) {
            if (call.method.equals("PUT") && call.path.endsWith("/location")) {
                n++;
            }
        }
        return n;
    }
}
