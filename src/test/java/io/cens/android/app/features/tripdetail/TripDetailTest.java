/*
 * Opens trip detail the way a user does, through TripScreens: a driver is signed in with one trip,
 * the family map is opened from the launcher, and the driver's own tile and then the trip are
 * tapped. The tests check the header texts, one tab per event type, and the lines drawn on the
 * map, as well as the message shown for a trip the server doesn't hold, and that times appear in
 * the trip's own offset rather than the device's zone. The class config installs AppTestSupport's
 * Play Services shadows so the map fragment yields a GoogleMap whose polylines TripScreens.lines
 * can read.
 */
package io.cens.android.app.features.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.features.settings.Screens;
import io.cens.android.sdk.ubi.models.Trip;
import io.cens.family.R;
import io.cens.stub.server.GroupRoutes;
import io.cens.stub.server.StubServer;
import io.cens.stub.server.UbiRoutes;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Trip detail, opened from the driver's trip in the family map's member panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class TripDetailTest {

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
    public void showsTheTripItsRouteAndTheSegmentsOfTheSelectedEventType() {
        // The trip starts two hours ago, in epoch seconds, the unit used for every time in
        // TripScreens' JSON.
        long start = System.currentTimeMillis() / 1000 - 7200;
        // A 1200 s trip with a GPS point every 100 s gives 13 points (0 through 1200), plus two
        // BRAKE events and one SPEEDING event.
        TripScreens.driverWithTrip(server, TripScreens.trip("ann-trip", start, start + 1200,
                TripScreens.event("BRAKE", "", start + 150, start + 450) + ","
                        + TripScreens.event("BRAKE", "", start + 650, start + 950) + ","
                        + TripScreens.event("SPEEDING", "", start + 1000, start + 1060)));

        TripDetailActivity detail = TripScreens.openOwnTrip(TripScreens.openMap());
        GoogleMap map = TripScreens.map(detail);
        // Waits for three lines, the route plus the two brake segments of the first tab, before
        // reading any text.
        AppTestSupport.until(() -> TripScreens.lines(map).size() == 3);

        // header, distance and duration, date and times with their zones, the dings (2 brakes + 1 min speeding)
        assertEquals(detail.getString(R.string.trip_no_address), text(detail, R.id.trip_location));
        // The trip JSON's distance of 12345 m is 12345 / 1609.344 ≈ 7.67, shown as 7.7 mi, and
        // 1200 s is 20 minutes.
        assertEquals("7.7 mi (20 minutes)", text(detail, R.id.trip_dist_time));
        // The trip carries offset -5, so the expected zone name is the short display name of
        // GMT-05:00.
        String zone = TimeZone.getTimeZone("GMT-05:00").getDisplayName(false, TimeZone.SHORT);
        assertTrue(text(detail, R.id.trip_datetime), text(detail, R.id.trip_datetime).contains(zone));
        // The speeding event runs from start+1000 to start+1060, exactly 60 s.
        assertEquals("3", text(detail, R.id.trip_score));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.action_correct_trip).getVisibility());

        // one tab per event type, most frequent first; the route (13 points) and the two brakes' segments
        TabLayout tabs = detail.findViewById(R.id.tabs);
        assertEquals(6, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(0).getText().toString().startsWith("2 "));
        List<List<LatLng>> lines = TripScreens.lines(map);
        assertEquals(13, lines.get(0).size());
        // (a segment runs from the route point before the event's start up to, not including, the
        // last point before its end, and is drawn whole)
        assertEquals(lines.get(0).subList(1, 4), lines.get(1));
        // First brake, +150..+450: the point before its start is index 1 (+100) and the last point
        // before its end is index 4 (+400), which is excluded, giving subList(1, 4). Second brake,
        // +650..+950: indexes 6 to 9, giving subList(6, 9).
        assertEquals(lines.get(0).subList(6, 9), lines.get(2));

        // speeding: its segment instead
        tabs.getTabAt(1).select();
        lines = TripScreens.lines(map);
        // The route plus the single speeding segment.
        assertEquals(2, lines.size());
        assertEquals(View.GONE, detail.findViewById(R.id.tabs_empty_view).getVisibility());

        // a type the trip has none of: the empty state, no segment
        tabs.getTabAt(5).select();
        // Only the route is left.
        assertEquals(1, TripScreens.lines(map).size());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tabs_empty_view).getVisibility());
        assertTrue(text(detail, R.id.tabs_empty_view), text(detail, R.id.tabs_empty_view).startsWith("No "));
    }

    @Test
    public void aTripTheServerCannotGiveShowsItsMessage() throws Exception {
        long start = System.currentTimeMillis() / 1000 - 7200;
        TripScreens.driverWithTrip(server, TripScreens.trip("known", start, start + 600, ""));
        GroupActivity map = TripScreens.openMap();
        // The server holds only the "known" trip, so this Trip is built locally from JSON for an
        // id the server never received.
        Trip unknown = Trip.createFromJSON(new JSONArray("[" + TripScreens.trip("unknown", start, start + 600, "") + "]")).get(0);

        TripDetailActivity detail = Robolectric.buildActivity(TripDetailActivity.class,
                TripDetailActivity.newIntent(map, unknown, true, TripScreens.NAME)).setup().get();

        // Screens.shows is polled because the message appears only after the server's answer.
        AppTestSupport.until(() -> Screens.shows(detail, "No such trip."));
        // no route to draw
        assertTrue(TripScreens.lines(TripScreens.map(detail)).isEmpty());
    }

    @Test
    public void theTripsTimesShowInItsTimeZone() {
        TimeZone device = TimeZone.getDefault();
        // The default zone is set to UTC and restored in finally, so later tests keep the device's
        // zone even if an assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            long start = System.currentTimeMillis() / 1000 - 7200;
            // a driver of its own, so the member panel lists this one trip
            String me = AppTestSupport.signIn(server, "+12015550112", TripScreens.NAME, true).getDriverId();
            GroupRoutes.of(server).addGroup(me, "Home");
            UbiRoutes.of(server).addTrip(me, TripScreens.trip("utc-trip", start, start + 600, ""));
            TripDetailActivity detail = TripScreens.openOwnTrip(TripScreens.openMap());

            TimeZone trip = TimeZone.getTimeZone("GMT-05:00");
            DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
            time.setTimeZone(trip);
            // Expected text: the start time formatted in GMT-05:00 plus that zone's short name.
            // With the device at UTC, a time shown in the device's zone would be 5 hours off and
            // fail the check.
            String shown = time.format(new Date(start * 1000)) + " " + trip.getDisplayName(false, TimeZone.SHORT);
            // Waits for the field to fill before checking it, since it starts empty.
            AppTestSupport.until(() -> !text(detail, R.id.trip_datetime).isEmpty());
            assertTrue(text(detail, R.id.trip_datetime), text(detail, R.id.trip_datetime).contains(shown));
        } finally {
            TimeZone.setDefault(device);
        }
    }

    // Reads a TextView's current text as a String; the id must refer to a TextView or the cast
    // fails.
    private static String text(TripDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
