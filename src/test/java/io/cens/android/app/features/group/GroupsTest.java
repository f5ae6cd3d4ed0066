/*
 * Exercises the map's group switcher panel against a shared stub server. It covers listing the
 * driver's own groups and pending invitations, accepting and declining them, creating a named
 * group, and the group made automatically for a driver with none. Each test seeds groups and
 * invitations through GroupRoutes, opens the map with FamilyTestSupport.openMap, then reads or
 * clicks views of mGroupPanel and polls with AppTestSupport.until. Outcomes are checked on both
 * sides: on the server through GroupRoutes queries, and in the app through the indicator title,
 * the panel lists, preferences and the presenter.
 */
package io.cens.android.app.features.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.app.core.models.GroupMembership;
import io.cens.family.R;
import io.cens.stub.server.AppRoutes;
import io.cens.stub.server.GroupRoutes;
import io.cens.stub.server.ProfileRoutes;
import io.cens.stub.server.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The group switcher from the map: groups and invitations, accept, decline, create; a first group. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class GroupsTest {

    // Started once for the class and shared, so each test signs in a driver with its own phone
    // number.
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

    // Fay owns Alpha and is invited by Gil to Beta and Gamma; she accepts Beta and declines Gamma.
    @Test
    public void theSwitcherListsGroupsAndInvitationsThatAreAcceptedOrDeclined() {
        AppRoutes app = AppRoutes.of(server);
        GroupRoutes groups = GroupRoutes.of(server);
        DriverSession me = AppTestSupport.signIn(server, "+12015550201", "Fay Ito", true);
        String other = app.addDriver("+12015550202", "Gil Ito");
        groups.addGroup(me.getDriverId(), "Alpha");
        String beta = groups.addGroup(other, "Beta");
        String gamma = groups.addGroup(other, "Gamma");
        // Invitations are addressed by phone number, so both reach Fay's signed-in number; the
        // returned ids let the test read each invitation's status later.
        String betaInvite = groups.invite(beta, other, "+12015550201", "Fay");
        String gammaInvite = groups.invite(gamma, other, "+12015550201", "Fay");

        GroupActivity map = FamilyTestSupport.openMap();
        AppTestSupport.until(() -> map.mGroupPanel.invitations.size() == 2);
        // The invite badge is visible while invitations are pending.
        assertEquals(View.VISIBLE, map.mInviteBadge.getVisibility());
        map.mGroupIndicator.performClick();
        assertEquals(View.VISIBLE, map.mGroupPanel.getVisibility());
        // Alpha, the invitations to Beta and Gamma, then "New group"
        assertEquals(4, map.mGroupPanel.container.getChildCount());
        assertEquals("Alpha", name(map, 0));
        assertEquals("Beta", name(map, 1));
        assertEquals("Gamma", name(map, 2));

        // Row 1 is Beta's invitation, and its join action accepts it.
        map.mGroupPanel.container.getChildAt(1).findViewById(R.id.action_join).performClick();
        // Accepting makes Beta a second group and turns on Fay's location sharing in it; both
        // arrive asynchronously, so both are polled.
        AppTestSupport.until(() -> map.mGroupPanel.groups.size() == 2
                && groups.isLocationSharing(me.getDriverId(), beta));
        assertEquals("accepted", groups.invitationStatus(betaInvite));
        assertTrue(groups.groupsOf(me.getDriverId()).contains(beta));

        // After the accept, Beta has become a group row and Gamma's invitation sits at row 2,
        // which the name check confirms before cancelling.
        View gammaRow = map.mGroupPanel.container.getChildAt(2);
        assertEquals("Gamma", ((TextView) gammaRow.findViewById(R.id.name)).getText().toString());
        gammaRow.findViewById(R.id.action_cancel).performClick();
        AppTestSupport.until(() -> "declined".equals(groups.invitationStatus(gammaInvite)));
        AppTestSupport.until(() -> map.mGroupPanel.invitations.isEmpty());
        // Alpha, Beta, "New group"
        assertEquals(3, map.mGroupPanel.container.getChildCount());
        // hasInvitations is cleared once the last invitation is declined.
        assertFalse(map.hasInvitations);
    }

    // The new-group dialog keeps its positive button disabled while the name is empty and enables
    // it once text is entered; the created group becomes current, shared and stored.
    @Test
    public void aNewGroupNeedsANameAndSharesTheLocation() {
        GroupRoutes groups = GroupRoutes.of(server);
        DriverSession me = AppTestSupport.signIn(server, "+12015550211", "Hal Park", true);
        groups.addGroup(me.getDriverId(), "Parks");

        GroupActivity map = FamilyTestSupport.openMap();
        AppTestSupport.until(() -> "Parks".equals(map.mGroupIndicator.getTitle().toString())
                && map.mGroupPanel.container.getChildCount() == 2);
        map.mGroupIndicator.performClick();
        View newGroupRow = map.mGroupPanel.container.getChildAt(map.mGroupPanel.container.getChildCount() - 1);
        newGroupRow.performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.create_new_group_edit_text);
        // no name, no creation
        AppTestSupport.until(() -> !dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        name.setText("Camp");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppTestSupport.until(() -> "Camp".equals(map.mGroupIndicator.getTitle().toString()));
        List<String> mine = groups.groupsOf(me.getDriverId());
        assertEquals(2, mine.size());
        // Camp is taken as the second id, relying on groupsOf listing Parks first.
        String camp = mine.get(1);
        AppTestSupport.until(() -> groups.isLocationSharing(me.getDriverId(), camp));
        // The new group's id is also saved as the current group in the app's preferences.
        assertEquals(camp, AppTestSupport.preferences().getGroupId());
    }

    // A driver without a group gets one named after the profile name, so "Ida Moss" yields "Ida
    // Moss Family", with location sharing turned on.
    @Test
    public void withoutAGroupOneIsCreatedFromTheProfile() {
        GroupRoutes groups = GroupRoutes.of(server);
        DriverSession me = AppTestSupport.signIn(server, "+12015550221", "Ida Moss", true);

        GroupActivity map = FamilyTestSupport.openMap();
        AppTestSupport.until(() -> groups.groupsOf(me.getDriverId()).size() == 1
                && "Ida Moss Family".equals(map.mGroupIndicator.getTitle().toString()));
        String created = groups.groupsOf(me.getDriverId()).get(0);
        AppTestSupport.until(() -> groups.isLocationSharing(me.getDriverId(), created));
        // The presenter's current membership points at that same created group.
        GroupMembership current = map.presenter.getCurrentMembership();
        assertEquals(created, current.getGroupId());
    }

    // With the profile removed on the stub server, the profile request fails: its error text
    // reaches a snackbar, no group is created, and the map stays open.
    @Test
    public void withoutAGroupAFailedProfileRequestIsShown() {
        GroupRoutes groups = GroupRoutes.of(server);
        DriverSession me = AppTestSupport.signIn(server, "+12015550231", "Jon Moss", true);
        ProfileRoutes.of(server).removeProfile(me.getDriverId());

        GroupActivity map = FamilyTestSupport.openMap();
        AppTestSupport.until(() -> FamilyTestSupport.snackbar(map) != null
                && FamilyTestSupport.snackbar(map).contains("no such driver"));
        assertTrue(groups.groupsOf(me.getDriverId()).isEmpty());
        assertFalse(map.isFinishing());
    }

    // Reads a row's R.id.name text; group rows and invitation rows both carry that id.
    private static String name(GroupActivity map, int row) {
        return ((TextView) map.mGroupPanel.container.getChildAt(row).findViewById(R.id.name)).getText().toString();
    }
}
