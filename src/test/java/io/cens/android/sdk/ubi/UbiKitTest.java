/*
 * Drives the UBI kit end to end against a local HTTP server: each test seeds the server through
 * UbiRoutes, calls one UBI method with a Result listener, then blocks on the listener while
 * running the main looper. setUp must run first, since every call reads the server URL, the UBIKit
 * registration and the active session of "driver-1" from SessionManager. The tests then check both
 * the parsed models and the request the kit actually sent, such as headers, path variables and
 * posted JSON. tearDown ends the session and stops the server, so no session or server outlives a
 * test.
 */
package io.cens.android.sdk.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.core.error.CensioError;
import io.cens.android.sdk.core.internal.models.CoreSession;
import io.cens.android.sdk.ubi.models.ExpandedTrip;
import io.cens.android.sdk.ubi.models.ScoreDimensions;
import io.cens.android.sdk.ubi.models.Trip;
import io.cens.android.sdk.ubi.models.TripEventTypes;
import io.cens.android.sdk.ubi.models.TripIntersection;
import io.cens.stub.server.StubServer;
import io.cens.stub.server.UbiRoutes;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The UBI kit as the host app uses it: initialized with the SDK, a driver's session active, asking
 * the stand-in server for trips, one trip with its route, corrections and scores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UbiKitTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The kit is registered here with the core; the UBI.getInstance() calls below depend on
        // this registration and on the server URL given here.
        SessionManager.getInstance().initialize(RuntimeEnvironment.getApplication(), server.url(), new UBIKit());
        // The driver id and token of this session are the ones the tests later expect in the
        // request path and the Authorization header.
        SessionManager.getInstance().activate(new CoreSession("driver-1", "device-1", "token-1", "refresh-1"));
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().terminate();
        server.stop();
    }

    @Test
    public void fetchTripsListsTheDriversTripsInTheWindowLatestFirst() {
        UbiRoutes ubi = UbiRoutes.of(server);
        // Trips are added out of order (t1, t3, t2) so that the latest-first order cannot come
        // from insertion order.
        ubi.addTrip("driver-1", trip("t1", 1000, 1600));
        ubi.addTrip("driver-1", trip("t3", 3000, 3600));
        ubi.addTrip("driver-1", trip("t2", 2000, 2600));
        ubi.addTrip("driver-1", trip("late", 9000, 9600));
        ubi.addTrip("driver-2", trip("other", 2000, 2600));

        Result<List<Trip>> result = new Result<>();
        // The window is in milliseconds while the seeded times are in seconds: 500_000 to
        // 5_000_000 ms covers 1000 s to 3600 s, leaving out "late" at 9000 s, and the "driver-2"
        // trip belongs to another driver.
        UBI.getInstance().fetchTrips(500_000L, 5_000_000L, result);
        List<Trip> trips = result.await();

        assertEquals(3, trips.size());
        assertEquals("t3", trips.get(0).getId());
        assertEquals("t2", trips.get(1).getId());
        assertEquals("t1", trips.get(2).getId());
        // The start_time of 3000 s comes back as 3_000_000 ms, so the kit multiplies seconds by
        // 1000.
        assertEquals(3_000_000L, trips.get(0).getStartTimeMs());
        StubServer.Call call = server.last("GET", "mobile/v2/driver/{driver_id}/trips/start/{start}/end/{end}");
        assertEquals("token-1", call.header("Authorization"));
        assertEquals("driver-1", call.vars.get("driver_id"));
        // The path carries the window start in seconds: 500_000 ms becomes "500".
        assertEquals("500", call.vars.get("start"));
    }

    @Test
    public void fetchExpandedTripGivesTheRouteAndTheSegmentsOfItsEvents() {
        // Relies on trip() writing an empty events array exactly as "\"events\":[]"; if that text
        // changes, the replace does nothing and the event silently disappears.
        String json = trip("t1", 100, 600).replace("\"events\":[]", "\"events\":[" + event("BRAKE", 250, 350) + "]");
        UbiRoutes.of(server).addTrip("driver-1", withRoute(json, 100, 200, 300, 400, 500, 600));

        Result<ExpandedTrip> result = new Result<>();
        UBI.getInstance().fetchExpandedTrip("t1", result);
        ExpandedTrip trip = result.await();

        assertEquals(6, trip.getRoute().size());
        // The server's "BRAKE" type is filed under TripEventTypes.BRAKING.
        List<TripIntersection> brakes = trip.getEventIntersections().get(TripEventTypes.BRAKING);
        assertEquals(1, brakes.size());
        // the point before the event's start up to the point before its end
        assertSame(trip.getRoute().get(1), brakes.get(0).getPoint());
        // With route times 100..600, the event start 250 falls after route[1] (time 200) and its
        // end 350 falls after route[2] (time 300); since subList excludes its end index, the
        // segment holds route[1] alone.
        assertEquals(trip.getRoute().subList(1, 2), brakes.get(0).getSegment());
    }

    @Test
    public void correctionsArePostedAndTheCorrectedTripComesBack() throws Exception {
        UbiRoutes.of(server).addTrip("driver-1", withRoute(trip("t1", 100, 600), 100, 600));

        Result<Trip> corrected = new Result<>();
        // transit mode CAR, operator PASSENGER
        UBI.getInstance().correctTrip("t1", 1, 2, corrected);
        Trip trip = corrected.await();

        // The kit posts the correction codes as names, while the returned trip below keeps the
        // integer codes.
        JSONObject posted = new JSONObject(server.last("POST", "mobile/v2/trip/t1/corrections").text());
        assertEquals("CAR", posted.getString("transit_mode"));
        assertEquals("PASSENGER", posted.getString("operator_mode"));
        assertEquals("t1", trip.getId());
        assertEquals(1, trip.getTransitModeCorrection());
        assertEquals(2, trip.getOperatorModeCorrection());

        Result<ExpandedTrip> expanded = new Result<>();
        // transit mode BUS, operator DRIVER
        UBI.getInstance().correctExpandedTrip("t1", 4, 1, expanded);
        ExpandedTrip expandedTrip = expanded.await();
        assertEquals(4, expandedTrip.getTransitModeCorrection());
        assertEquals(1, expandedTrip.getOperatorModeCorrection());
        // The corrected expanded trip still carries the two GPS points seeded through withRoute.
        assertEquals(2, expandedTrip.getRoute().size());
    }

    @Test
    public void fetchScoreDimensionsGivesTheDriversScores() {
        UbiRoutes.of(server).setScores("driver-1", "[{\"type\":\"OVERALL\",\"score\":87.5,\"raw_metric\":0},"
                + "{\"type\":\"BRAKE\",\"score\":70,\"raw_metric\":3.2},"
                + "{\"type\":\"SPEEDING\",\"score\":95,\"raw_metric\":1}]");

        Result<ScoreDimensions> result = new Result<>();
        UBI.getInstance().fetchScoreDimensions(result);
        ScoreDimensions scores = result.await();

        // The score 87.5 is read back as 87, dropping the fraction.
        assertEquals(87, scores.getOverallScore().getScore());
        // The OVERALL entry is split out, leaving BRAKE and SPEEDING as categories in the server's
        // order, so index 0 is BRAKE.
        assertEquals(2, scores.getCategoryScores().size());
        assertEquals(70, scores.getCategoryScores().get(0).getScore());
    }

    @Test
    public void aServerErrorReachesTheListener() {
        Result<ExpandedTrip> result = new Result<>();
        // No trip "missing" was seeded, so the server answers 404.
        UBI.getInstance().fetchExpandedTrip("missing", result);
        CensioError error = result.awaitError();

        assertEquals(CensioError.Reason.HTTP, error.getReason());
        assertEquals(404, error.getStatus());
        assertNull(result.value);
    }

    /**
     * Builds one trip as the server returns it, with times in seconds and no route; other helpers
     * edit this exact text.
     */
    private static String trip(String id, long start, long end) {
        return "{\"id\":\"" + id + "\",\"start_time\":" + start + ",\"end_time\":" + end
                + ",\"start_tz_offset\":\"-5\",\"end_tz_offset\":\"-5\",\"distance\":1234.5,\"power_saving\":false,"
                + "\"transit_mode\":{\"friendly_prediction\":\"CAR\"},\"operator_mode\":{\"friendly_prediction\":\"DRIVER\"},"
                + "\"exit_door\":{\"friendly_prediction\":\"FRONT_LEFT\"},"
                + "\"corrections\":{\"transit_mode\":\"UNSET\",\"operator_mode\":\"UNSET\",\"exit_door\":\"UNSET\",\"timestamp\":0},"
                + "\"events\":[],\"score\":[{\"type\":\"OVERALL\",\"score\":90,\"raw_metric\":0}]}";
    }

    private static String event(String type, long start, long end) {
        return "{\"type\":\"" + type + "\",\"start_latitude\":42.1,\"end_latitude\":42.2,\"start_longitude\":-71.1,"
                + "\"end_longitude\":-71.2,\"start_timestamp\":" + start + ",\"end_timestamp\":" + end
                + ",\"start_tz_offset\":\"-5\",\"end_tz_offset\":\"-5\"}";
    }

    /**
     * Appends a sensors.gps array with one point per time, latitudes stepping by 0.001 from 42. It
     * cuts the trip's final character, so the input must end with the object's closing brace.
     */
    private static String withRoute(String trip, long... times) {
        StringBuilder gps = new StringBuilder();
        for (int i = 0; i < times.length; i++) {
            gps.append(i == 0 ? "" : ",").append("{\"latitude\":").append(42 + i * 0.001)
                    .append(",\"longitude\":-71,\"time_unix_epoch\":").append(times[i]).append(",\"tz_offset\":\"-5\"}");
        }
        return trip.substring(0, trip.length() - 1) + ",\"sensors\":{\"gps\":[" + gps + "]}}";
    }

    /** Records what the kit hands to the listener, running the main looper until it arrives. */
    private static final class Result<T> implements ResponseListener<T> {
        T value;
        CensioError error;

        @Override
        public void onSuccess(T response) {
            value = response;
        }

        @Override
        public void onError(CensioError error) {
            this.error = error;
        }

        T await() {
            waitForAnswer();
            // The error's text is the failure message, so an unexpected error shows why the call
            // failed.
            assertNull(String.valueOf(error), error);
            assertNotNull(value);
            return value;
        }

        CensioError awaitError() {
            waitForAnswer();
            assertNotNull(error);
            return error;
        }

        /**
         * Each round runs the main-looper tasks that are already queued and then sleeps 10 ms so
         * work on other threads can move on. The 60 s deadline keeps a call that never answers
         * from hanging the test; after that, the asserts in await or awaitError fail.
         */
        private void waitForAnswer() {
            long deadline = System.currentTimeMillis() + 60_000;
            while (value == null && error == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
