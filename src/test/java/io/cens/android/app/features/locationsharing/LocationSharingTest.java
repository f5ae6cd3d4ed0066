/*
 * Robolectric tests of the per-group location sharing screen, run against the stub server. Each
 * test signs in, seeds groups, opens the map, opens the sharing screen from the drawer and works a
 * group's switch through row(). row() lays out the list and matches rows by title. locationUploads
 * counts the location PUTs in the server's log of received calls, which shows that turning sharing
 * on uploads the position and turning it off does not. The server is shared by the class, and
 * after each test the screens are closed and the driver is signed out.
 */
package io.cens.android.app.features.locationsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.app.features.group.FamilyTestSupport;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.family.R;
import io.cens.stub.server.AppRoutes;
import io.cens.stub.server.GroupRoutes;
import io.cens.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Location sharing per group, opened from the map's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class LocationSharingTest {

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
        FamilyTestSupport.closeAll();
        AppTestSupport.signOut();
    }

    @Test
    public void eachGroupsSwitchFollowsTheServerAndTurningItOnSyncsTheLocation() {
        GroupRoutes groups = GroupRoutes.of(server);
        DriverSession me = AppTestSupport.signIn(server, "+12015550601", "Uma Dahl", true);
        String ash = groups.addGroup(me.getDriverId(), "Ash");
        String birch = groups.addGroup(me.getDriverId(), "Birch");
        // At the start only Ash shares the location; Birch does not.
        groups.setLocationSharing(me.getDriverId(), ash, true);

        GroupActivity map = FamilyTestSupport.openMap();
        // the driver's location is known (and uploaded once)
        FamilyTestSupport.fix(41.0, -73.0, 0.9f);
        // The fix produces the first upload, so the counts below start from 1.
        AppTestSupport.until(() -> locationUploads() == 1);
        map.findViewById(R.id.drawer_action_location_sharing).performClick();
        LocationSharingActivity sharing = FamilyTestSupport.open(map, LocationSharingActivity.class);
        // the header and one row a group
        AppTestSupport.until(() -> sharing.adapter.getItemCount() == 3);
        assertTrue(row(sharing, "Ash").isChecked());
        assertFalse(row(sharing, "Birch").isChecked());

        row(sharing, "Birch").performClick();
        // Turning Birch on is confirmed on the server and brings a second upload, taking the count
        // from 1 to 2.
        AppTestSupport.until(() -> groups.isLocationSharing(me.getDriverId(), birch) && locationUploads() == 2);
        assertTrue(row(sharing, "Birch").isChecked());

        row(sharing, "Ash").performClick();
        AppTestSupport.until(() -> !groups.isLocationSharing(me.getDriverId(), ash));
        // Turning Ash off adds no upload, so the count stays at 2.
        assertEquals(2, locationUploads());

        // the connectivity check finds no connection (the host has no ping): rows are disabled
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // The adapter's enabled flag drops, and both switches follow it.
        AppTestSupport.until(() -> !sharing.adapter.enabled);
        assertFalse(row(sharing, "Ash").isEnabled());
        assertFalse(row(sharing, "Birch").isEnabled());
    }

    @Test
    public void aRefusedChangeIsRevertedWithItsOneRequest() {
        GroupRoutes groups = GroupRoutes.of(server);
        DriverSession me = AppTestSupport.signIn(server, "+12015550602", "Ivo Lund", true);
        // Elm is owned by Per, and the signed-in driver is only a member of it; Oak is owned by
        // the signed-in driver.
        String elm = groups.addGroup(AppRoutes.of(server).addDriver("+12015550603", "Per Lund"), "Elm");
        groups.addMember(elm, me.getDriverId());
        String oak = groups.addGroup(me.getDriverId(), "Oak");

        GroupActivity map = FamilyTestSupport.openMap();
        map.findViewById(R.id.drawer_action_location_sharing).performClick();
        LocationSharingActivity sharing = FamilyTestSupport.open(map, LocationSharingActivity.class);
        AppTestSupport.until(() -> sharing.adapter.getItemCount() == 3);

        // the owner removes the driver from Elm: turning its sharing on is refused and the switch goes back
        groups.removeMember(elm, me.getDriverId());
        row(sharing, "Elm").performClick();
        AppTestSupport.until(() -> FamilyTestSupport.snackbar(sharing) != null && !row(sharing, "Elm").isChecked());
        // a later change and its answer: any repeated request for Elm would have come by then
        row(sharing, "Oak").performClick();
        AppTestSupport.until(() -> groups.isLocationSharing(me.getDriverId(), oak));
        int requests = 0;
        for (StubServer.Call call : server.received()) {
            // Counts PUT calls whose path contains Elm's id. Exactly one means the refused request
            // was not retried.
            requests += call.method.equals("PUT") && call.path.contains(elm) ? 1 : 0;
        }
        assertEquals(1, requests);
    }

    // Counts every received PUT whose path ends in "/location".
    private static int locationUploads() {
        int n = 0;
        for (StubServer.Call call : server.received()) {
            if (call.method.equals("PUT") && call.path.endsWith("/location")) {
                n++;
            }
        }
        return n;
    }

    /** The switch of the group's row, the list laid out as on screen. */
    private static SwitchCompat row(LocationSharingActivity sharing, String group) {
        // The same exact 1080x1920 layout as on screen makes the RecyclerView create its child
        // rows.
        sharing.mRecycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sharing.mRecycler.layout(0, 0, 1080, 1920);
        for (int i = 0; i < sharing.mRecycler.getChildCount(); i++) {
            View row = sharing.mRecycler.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            // Only laid-out children are searched. A row without a title view, such as the header,
            // is skipped by the null check.
            if (title != null && group.equals(title.getText().toString())) {
                return row.findViewById(R.id.location_switch);
            }
        }
        // Fails the test with the group's name when no visible row matches it.
        throw new AssertionError("no row for " + group);
    }
}
