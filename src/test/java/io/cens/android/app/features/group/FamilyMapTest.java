/*
 * Drives the family map under Robolectric against a stub server that each test seeds first. The
 * route helpers add drivers, groups, memberships, shared locations, scores and trips, then
 * FamilyTestSupport.openMap starts the app's launcher and opens the map it routes to. Assertions
 * read the activity's own views and fields directly: the member tile container, the marker map
 * keyed by driver id, and the member panel. They poll with AppTestSupport.until while network and
 * worker-thread results arrive. The server is shared by every test in the class, so each test
 * signs in its own phone numbers, and after each test the opened screens are closed and the driver
 * signed out.
 */
package io.cens.android.app.features.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.features.addmember.AddMemberActivity;
import io.cens.android.app.features.tripdetail.TripDetailActivity;
import io.cens.stub.server.AppRoutes;
import io.cens.stub.server.GroupRoutes;
import io.cens.stub.server.StubServer;
import io.cens.stub.server.UbiRoutes;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The family map from the app's start: members, badges, the member panel, trips, live updates. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class FamilyMapTest {

    // Started once in startServer and stopped once in stopServer, so its record of received calls
    // also holds calls from earlier tests; statusRequests is therefore only compared against an
    // earlier count.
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
        // Screens are closed before signing out, so the map has stopped listening and refreshing
        // by the time the session goes away.
        FamilyTestSupport.closeAll();
        AppTestSupport.signOut();
    }

    // Seeds three members with distinct overall scores (Bob 90, Ann 70, Cy 50), location sharing
    // for Ann and Bob only, and one finished trip for Bob, then follows tile order, badges and
    // markers through Bob's panel to opening that trip.
    @Test
    public void membersShowSortedByScoreWithBadgesAndTheirPanelOpensTrips() {
        AppRoutes app = AppRoutes.of(server);
        GroupRoutes groups = GroupRoutes.of(server);
        UbiRoutes ubi = UbiRoutes.of(server);
        // Ann is the signed-in driver and the owner of Home, which is why the add tile follows the
        // member tiles.
        DriverSession me = AppTestSupport.signIn(server, "+12015550101", "Ann Lee", true);
        String bob = app.addDriver("+12015550102", "Bob Lee");
        String cy = app.addDriver("+12015550103", "Cy Lee");
        String home = groups.addGroup(me.getDriverId(), "Home");
        groups.addMember(home, bob);
        groups.addMember(home, cy);
        // Cy gets neither sharing nor a setLocation call, so only two markers are expected and
        // Cy's tile is the paused one.
        groups.setLocationSharing(me.getDriverId(), home, true);
        groups.setLocationSharing(bob, home, true);
        // The third argument is the battery level written into the uploaded location; Ann's 0.1
        // against Bob's 0.9 is the difference the badge assertions below rely on.
        groups.setLocation(me.getDriverId(), FamilyTestSupport.location(42.36, -71.06, 0.1));
        groups.setLocation(bob, FamilyTestSupport.location(42.35, -71.07, 0.9));
        ubi.setScores(me.getDriverId(), FamilyTestSupport.score(70));
        ubi.setScores(bob, FamilyTestSupport.score(90));
        ubi.setScores(cy, FamilyTestSupport.score(50));
        // Trip times are epoch seconds: the trip starts two hours ago (now - 7200) and ends 20
        // minutes later (now - 6000); the id bob-trip is what the detail intent must carry at the
        // end.
        long now = System.currentTimeMillis() / 1000;
        ubi.addTrip(bob, "{\"id\":\"bob-trip\",\"start_time\":" + (now - 7200) + ",\"end_time\":" + (now - 6000)
                + ",\"start_tz_offset\":\"-5\",\"end_tz_offset\":\"-5\",\"distance\":1234.5,\"power_saving\":false,"
                + "\"transit_mode\":{\"friendly_prediction\":\"CAR\"},\"operator_mode\":{\"friendly_prediction\":\"DRIVER\"},"
                + "\"exit_door\":{\"friendly_prediction\":\"FRONT_LEFT\"},"
                + "\"corrections\":{\"transit_mode\":\"UNSET\",\"operator_mode\":\"UNSET\",\"exit_door\":\"UNSET\",\"timestamp\":0},"
                + "\"events\":[],\"score\":[{\"type\":\"OVERALL\",\"score\":88,\"raw_metric\":0}]}");

        GroupActivity map = FamilyTestSupport.openMap();
        // Three member tiles plus the add tile; waiting on the count covers the asynchronous
        // status load that fills the container.
        AppTestSupport.until(() -> map.mFamilyMemberContainer.getChildCount() == 4);

        // Bob (90), Ann (70), Cy (50), then the owner's add tile
        assertEquals("Bob Lee", ((DriverStatus) map.mFamilyMemberContainer.getChildAt(0).getTag()).getName());
        assertEquals("Ann Lee", ((DriverStatus) map.mFamilyMemberContainer.getChildAt(1).getTag()).getName());
        assertEquals("Cy Lee", ((DriverStatus) map.mFamilyMemberContainer.getChildAt(2).getTag()).getName());
        // The add tile carries no DriverStatus tag, which is what tells it apart from member
        // tiles.
        assertEquals(null, map.mFamilyMemberContainer.getChildAt(3).getTag());
        // The score_badge text is the OVERALL score, so Bob's seeded 90 reads back as "90".
        assertEquals("90", text(map.mFamilyMemberContainer.getChildAt(0), io.cens.family.R.id.score_badge));
        // badges: none for Bob, low battery for Ann (herself), paused for Cy
        assertEquals(View.GONE, badge(map.mFamilyMemberContainer.getChildAt(0)));
        assertEquals(View.VISIBLE, badge(map.mFamilyMemberContainer.getChildAt(1)));
        assertEquals(View.VISIBLE, badge(map.mFamilyMemberContainer.getChildAt(2)));
        // The group indicator's title is the current group's name.
        assertEquals("Home", map.mGroupIndicator.getTitle().toString());
        // markers for the two members who share a location
        AppTestSupport.until(() -> map.markersByDriver.size() == 2);
        // Each entry is a pair whose second element is the map Marker; Bob's sits at his uploaded
        // latitude 42.35, within 1e-6.
        assertEquals(42.35, map.markersByDriver.get(bob).second.getPosition().latitude, 1e-6);

        // Bob's panel: name, score, address (the device's geocoder), trips; a trip opens its detail
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main St");
        address.setLocality("Boston");
        address.setAdminArea("MA");
        // The shadow of the panel's own geocoder instance is primed with one address before the
        // click that starts the lookup.
        shadowOf(map.panel.geocoder).setFromLocation(Collections.singletonList(address));
        // Clicking tile 0 (Bob) opens his panel, which loads his trips and resolves his address
        // asynchronously; the wait covers both.
        map.mFamilyMemberContainer.getChildAt(0).performClick();
        AppTestSupport.until(() -> map.panel.tripAdapter.getItems().size() == 1
                && map.panel.locationView.getText().toString().contains("1 Main St"));
        assertEquals("Bob Lee", map.panel.userNameView.getText().toString());
        assertEquals("90", map.panel.scoreView.getText().toString());
        RecyclerView trips = map.panel.findViewById(io.cens.family.R.id.recycler);
        // View holders exist only after a layout pass, so the list is measured and laid out at
        // 1080x1920 before findViewHolderForAdapterPosition is asked for the trip row.
        trips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        trips.layout(0, 0, 1080, 1920);
        // row 0 is the day's section header
        trips.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity consumes the intent the row click started; getTripFromIntent
        // reads the trip back out of it.
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("bob-trip", TripDetailActivity.getTripFromIntent(detail).getId());
    }

    // A single sharing driver: a GPS fix moves her marker, and advancing the main looper by 16
    // seconds makes the map request the group status again.
    @Test
    public void liveLocationMovesTheDriversMarkerAndTheAutoRefreshReloads() {
        GroupRoutes groups = GroupRoutes.of(server);
        DriverSession me = AppTestSupport.signIn(server, "+12015550111", "Dee Ray", true);
        String home = groups.addGroup(me.getDriverId(), "Rays");
        groups.setLocationSharing(me.getDriverId(), home, true);
        groups.setLocation(me.getDriverId(), FamilyTestSupport.location(40.0, -75.0, 0.9));

        GroupActivity map = FamilyTestSupport.openMap();
        // the marker is placed hidden, then shown once its image is made on a worker thread
        AppTestSupport.until(() -> map.markersByDriver.containsKey(me.getDriverId())
                && map.markersByDriver.get(me.getDriverId()).second.isVisible());

        // the driver's next fix moves the driver's marker
        FamilyTestSupport.fix(40.5, -75.5, 0.9f);
        // FamilyTestSupport.fix posts the location on the recording SDK's event bus, so the new
        // position arrives through that bus rather than through the stub server.
        AppTestSupport.until(() -> map.markersByDriver.get(me.getDriverId()).second.getPosition().latitude == 40.5);

        // Counted before idling so that status calls already on the shared server, from this or
        // earlier tests, cannot satisfy the wait; only a new one can.
        int before = statusRequests(home);
        // Advances the main looper's clock by 16 seconds and runs whatever was posted delayed on
        // it; the test relies on the auto refresh being scheduled within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        AppTestSupport.until(() -> statusRequests(home) > before);
    }

    // Jo owns Kims alone, so the container holds Jo's tile and the add tile; the add tile's dialog
    // is used twice, once to pick a contact and once to type a number.
    @Test
    public void theAddTileInvitesAPickedContactBySmsAndEnterManuallyOpensTheTypedInvite() throws Exception {
        GroupRoutes groups = GroupRoutes.of(server);
        DriverSession me = AppTestSupport.signIn(server, "+12015550121", "Jo Kim", true);
        String kims = groups.addGroup(me.getDriverId(), "Kims");
        // installSmsApp registers an activity for ACTION_SENDTO with the smsto scheme, and
        // addContact installs a provider whose one row carries Lu Kim's name and number.
        FamilyTestSupport.installSmsApp();
        Uri contact = FamilyTestSupport.addContact("Lu Kim", "2015550122");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        GroupActivity map = FamilyTestSupport.openMap();
        // Jo and the owner's add tile
        AppTestSupport.until(() -> map.mFamilyMemberContainer.getChildCount() == 2);
        // Child 1 is the add tile.
        map.mFamilyMemberContainer.getChildAt(1).performClick();
        map.addMemberDialog.findViewById(io.cens.family.R.id.action_choose_contact).performClick();
        // The pick is started for a result, and the flow only continues once RESULT_OK with the
        // contact URI is fed back through receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(map).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));

        Intent sms = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS goes to the number as stored in the contact, while the invitation body below
        // carries it with the +1 prefix.
        assertEquals("smsto:2015550122", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("Kims"));
        // The invitation POST is sent asynchronously, so the test waits for it before reading the
        // recorded call; its group_id path variable must be the Kims group.
        AppTestSupport.until(() -> server.last("POST", "tmfa/groups/{group_id}/invitations") != null);
        StubServer.Call invite = server.last("POST", "tmfa/groups/{group_id}/invitations");
        assertEquals(kims, invite.vars.get("group_id"));
        JSONObject body = new JSONObject(invite.text());
        assertEquals("+12015550122", body.getString("phone_number"));
        assertEquals("Lu Kim", body.getString("name"));

        map.mFamilyMemberContainer.getChildAt(1).performClick();
        // Choosing to type a number instead hands off to AddMemberActivity with the group name as
        // an extra, and the map is not finished.
        map.addMemberDialog.findViewById(io.cens.family.R.id.action_invite_phone_number).performClick();
        Intent typed = shadowOf(map).getNextStartedActivity();
        assertEquals(AddMemberActivity.class.getName(), typed.getComponent().getClassName());
        assertEquals("Kims", typed.getStringExtra(AddMemberActivity.EXTRA_FAMILY_NAME));
        assertFalse(map.isFinishing());
    }

    // Liz shares a location; after her score changes on the server one auto refresh must update
    // both her tile and her pin, and a tap on that pin opens her panel with the new score.
    @Test
    public void aTappedPinShowsTheMembersRefreshedStatus() {
        GroupRoutes groups = GroupRoutes.of(server);
        UbiRoutes ubi = UbiRoutes.of(server);
        DriverSession me = AppTestSupport.signIn(server, "+12015550131", "Max Orr", true);
        String liz = AppRoutes.of(server).addDriver("+12015550132", "Liz Orr");
        String orrs = groups.addGroup(me.getDriverId(), "Orrs");
        groups.addMember(orrs, liz);
        groups.setLocationSharing(liz, orrs, true);
        groups.setLocation(liz, FamilyTestSupport.location(41.0, -73.0, 0.9));
        ubi.setScores(liz, FamilyTestSupport.score(60));

        GroupActivity map = FamilyTestSupport.openMap();
        AppTestSupport.until(() -> map.markersByDriver.containsKey(liz)
                && map.markersByDriver.get(liz).second.isVisible());

        // Liz's score changes on the server; the auto refresh brings it to her tile and her pin
        ubi.setScores(liz, FamilyTestSupport.score(95));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // Child 0 is Liz's tile: she has a score of 95, and Max has no score seeded.
        AppTestSupport.until(() -> "95".equals(text(map.mFamilyMemberContainer.getChildAt(0), io.cens.family.R.id.score_badge))
                && map.markersByDriver.get(liz).second.isVisible());

        // tapPin dispatches real touch events at the marker's projected screen point instead of
        // calling a marker callback.
        tapPin(map, map.markersByDriver.get(liz).second);
        AppTestSupport.until(() -> "Liz Orr".equals(map.panel.userNameView.getText().toString()));
        assertEquals("95", map.panel.scoreView.getText().toString());
    }

    // NATIVE graphics mode makes Robolectric actually render into the bitmap, so the pixel read
    // below reflects the drawn avatar; Eve has no picture, and with only her in the group the
    // container holds her tile and the add tile.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMemberWithoutPictureShowsInitialsOnAWhiteHexagon() {
        DriverSession me = AppTestSupport.signIn(server, "+12015550141", "Eve Poe", true);
        GroupRoutes.of(server).addGroup(me.getDriverId(), "Poes");

        GroupActivity map = FamilyTestSupport.openMap();
        AppTestSupport.until(() -> map.mFamilyMemberContainer.getChildCount() == 2);
        // selecting her gives her avatar a coloured border, which a transparent placeholder shows through
        map.mFamilyMemberContainer.getChildAt(0).performClick();
        View avatar = map.mFamilyMemberContainer.getChildAt(0).findViewById(io.cens.family.R.id.image);
        // An ARGB_8888 bitmap the size of the laid-out avatar; a transparent pixel would read as 0
        // rather than Color.WHITE.
        Bitmap drawn = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(drawn));
        // inside the hexagon, below the initials
        assertEquals(Color.WHITE, drawn.getPixel(avatar.getWidth() / 2, avatar.getHeight() * 2 / 3));
    }

    /** A tap on the map's view where the pin is. */
    private static void tapPin(GroupActivity map, Marker pin) {
        // The map fragment is found by its layout id through the platform fragment manager, and
        // touches go to its view.
        View mapView = map.getFragmentManager().findFragmentById(io.cens.family.R.id.map_fragment).getView();
        // The projection converts the marker's latitude and longitude into pixels on the map view,
        // so the tap lands on the pin wherever the camera is.
        Point at = map.map.getProjection().toScreenLocation(pin.getPosition());
        long now = SystemClock.uptimeMillis();
        // Down and up share a position and are 50 ms apart, a short press; the last argument 0 is
        // the meta state, meaning no modifier keys.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0);
        mapView.dispatchTouchEvent(down);
        mapView.dispatchTouchEvent(up);
        // Obtained events come from a pool and are returned to it once dispatched.
        down.recycle();
        up.recycle();
    }

    // Counts every recorded call on the shared server whose path ends in this group's status path.
    private static int statusRequests(String groupId) {
        int n = 0;
        for (StubServer.Call call : server.received()) {
            if (call.path.endsWith(groupId + "/status")) {
                n++;
            }
        }
        return n;
    }

    // Assumes the view with that id is a TextView; a missing or different view ends in an
    // exception.
    private static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    // Reads pause_badge's visibility; the assertions use this one view for both Ann's low-battery
    // and Cy's paused badge.
    private static int badge(View parent) {
        return parent.findViewById(io.cens.family.R.id.pause_badge).getVisibility();
    }
}
