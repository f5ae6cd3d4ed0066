/*
 * Robolectric tests that drive the group management screen against a stub server. Each test seeds
 * drivers, groups, memberships, an invitation, a location and scores through the route helpers,
 * signs in, opens the map, expands the group switcher and opens the manage screen from a group's
 * row. openGroup does this seeding and navigation, and openManage then stubs the geocoder and
 * refreshes so that rows carry a street address. The static server is shared by the whole class,
 * and the fields set by openGroup are read by later assertions. After each test the screens are
 * closed and the session ends.
 */
package io.cens.android.app.features.groupmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.core.models.DriverInvitePair;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.app.features.addmember.AddMemberActivity;
import io.cens.android.app.features.group.FamilyTestSupport;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.features.setup.identify.SignUpTest;
import io.cens.family.R;
import io.cens.stub.server.AppRoutes;
import io.cens.stub.server.GroupRoutes;
import io.cens.stub.server.StubServer;
import io.cens.stub.server.UbiRoutes;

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
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Managing a group, opened from the map's group switcher: members, invitations, owner actions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class GroupManageTest {

    // Started once before the first test and stopped after the last one. Each test signs in with
    // its own phone number or prefix.
    private static StubServer server;
    // Set by openGroup, so these three fields only hold values after it has run in the current
    // test.
    private String quin;
    private String ray;
    private String group;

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
        // JUnit runs this after every test, including a failed one, so the next test starts with
        // no open screens and no session.
        FamilyTestSupport.closeAll();
        AppTestSupport.signOut();
    }

    /** The driver (owner or member of a group with two others and one invitation) on the group's screen. */
    private GroupManageActivity openGroup(String phone, boolean owner) {
        AppRoutes app = AppRoutes.of(server);
        GroupRoutes groups = GroupRoutes.of(server);
        // The phone is a prefix, and the other drivers append a digit to it: "+1201555040" gives
        // "+12015550401" for Quin and "+12015550402" for Ray.
        DriverSession me = AppTestSupport.signIn(server, phone, "Pam Roy", true);
        quin = app.addDriver(phone + "1", "Quin Roy");
        ray = app.addDriver(phone + "2", "Ray Roy");
        // With owner true, the signed-in driver owns the group and Quin joins it as a member; with
        // owner false, Quin owns it and the signed-in driver joins.
        group = groups.addGroup(owner ? me.getDriverId() : quin, "Roys");
        groups.addMember(group, owner ? quin : me.getDriverId());
        groups.addMember(group, ray);
        // Quin sends this invitation for Rae, and it becomes the last row of the list.
        groups.invite(group, quin, "+12015550399", "Rae");
        // Only Quin shares a location, so Quin's row is the only one with a position the geocoder
        // can turn into an address.
        groups.setLocationSharing(quin, group, true);
        groups.setLocation(quin, FamilyTestSupport.location(42.35, -71.07, 0.9));
        // These scores (Pam 70, Quin 90, Ray 50) fix the row order the tests rely on: Quin, Pam,
        // Ray.
        UbiRoutes.of(server).setScores(me.getDriverId(), FamilyTestSupport.score(70));
        UbiRoutes.of(server).setScores(quin, FamilyTestSupport.score(90));
        UbiRoutes.of(server).setScores(ray, FamilyTestSupport.score(50));
        FamilyTestSupport.installSmsApp();

        GroupActivity map = FamilyTestSupport.openMap();
        View groupRow = map.findViewById(R.id.group_container);
        // The switcher container holds one more child than there are groups: two here with one
        // group, three in the two-group test.
        AppTestSupport.until(() -> ((android.view.ViewGroup) groupRow).getChildCount() == 2);
        map.findViewById(R.id.group_indicator).performClick();
        ((android.view.ViewGroup) groupRow).getChildAt(0).findViewById(R.id.action_options_layout).performClick();
        // Returns the manage screen that the click started from the map.
        return FamilyTestSupport.open(map, GroupManageActivity.class);
    }

    /** {@link #openGroup}, then the list with addresses. */
    private GroupManageActivity openManage(String phone, boolean owner) {
        GroupManageActivity manage = openGroup(phone, owner);
        // the screen's own first load is shown, so the refresh's answer comes last
        AppTestSupport.until(() -> manage.adapter.getItemCount() == 5);

        // pull to refresh, with the device's geocoder answering
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main St");
        address.setLocality("Boston");
        address.setAdminArea("MA");
        // The geocoder is the presenter's own field. Its shadow now answers every reverse lookup
        // with this single address.
        shadowOf(((GroupManagePresenterImpl) manage.presenter).geocoder).setFromLocation(Collections.singletonList(address));
        manage.onRefresh();
        // three members, the "invited" header, the invitation
        AppTestSupport.until(() -> manage.adapter.getItemCount() == 5 && "1 Main St".equals(pair(manage, 0).member.getStreetProximity()));
        return manage;
    }

    @Test
    public void anOwnerSeesMembersWithAddressesAndInvitationsAndRemovesAMember() {
        GroupManageActivity manage = openManage("+1201555040", true);
        assertEquals("Roys", manage.getSupportActionBar().getTitle().toString());
        // The owner sees the add button; the member test expects it to be GONE.
        assertEquals(View.VISIBLE, manage.mFAB.getVisibility());
        // by score: Quin 90, Pam 70, Ray 50
        assertEquals("Quin Roy", pair(manage, 0).member.getDriverStatus().getName());
        assertEquals("Pam Roy", pair(manage, 1).member.getDriverStatus().getName());
        assertEquals("Ray Roy", pair(manage, 2).member.getDriverStatus().getName());
        // Position 3 is the header row that separates the members from the invitations.
        assertTrue(pair(manage, 3).showHeader);
        assertEquals("Rae", pair(manage, 4).invitation.getInviteeName());

        // Ray's sheet: remove from the group
        android.app.Dialog sheet = tap(manage, 2);
        // For another member's row, the owner's sheet reuses the leave-group view with the
        // remove-from-group label.
        TextView remove = sheet.findViewById(R.id.action_leave_group);
        assertEquals(manage.getString(R.string.action_remove_from_group), remove.getText().toString());
        remove.performClick();
        // Five rows drop to four once Ray's row goes away.
        AppTestSupport.until(() -> manage.adapter.getItemCount() == 4);
        assertFalse(GroupRoutes.of(server).groupsOf(ray).contains(group));

        // the invitation's sheet resends it by SMS
        tap(manage, 3).findViewById(R.id.action_resend_invite).performClick();
        Intent sms = shadowOf(manage).getNextStartedActivity();
        // The SMS intent addresses the invitee's number, and its body names the group.
        assertEquals("smsto:+12015550399", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("Roys"));

        // after a removal, back goes to the map
        manage.onBackPressed();
        // The map has to be the next started activity, so back launches it rather than only
        // finishing this screen.
        assertEquals(GroupActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOwnerGivesOwnershipAndResignsIt() throws Exception {
        GroupManageActivity manage = openManage("+1201555041", true);
        // Membership ids are read before any change. Row 0 is Quin and row 1 is the signed-in
        // driver, following the score order.
        String quinMembership = pair(manage, 0).member.getDriverStatus().getMembershipId();
        String ownMembership = pair(manage, 1).member.getDriverStatus().getMembershipId();

        android.app.Dialog sheet = tap(manage, 0);
        TextView assign = sheet.findViewById(R.id.action_resign_ownership);
        assertEquals(manage.getString(R.string.action_assign_ownership), assign.getText().toString());
        assign.performClick();
        AppTestSupport.until(() -> manage.adapter.clickable && pair(manage, 0).member.getDriverStatus().getRoleType() == 0);
        // server.last returns the latest call that matches the method and path template, and vars
        // holds the values the template captured.
        StubServer.Call given = server.last("PATCH", "tmfa/memberships/{membership_id}");
        assertEquals(quinMembership, given.vars.get("membership_id"));
        assertEquals("owner", new JSONObject(given.text()).getString("membership_type"));

        TextView resign = tap(manage, 1).findViewById(R.id.action_resign_ownership);
        assertEquals(manage.getString(R.string.action_resign_ownership), resign.getText().toString());
        resign.performClick();
        AppTestSupport.until(() -> roleOf(manage, currentDriver()) == 1);
        StubServer.Call resigned = server.last("PATCH", "tmfa/memberships/{membership_id}");
        assertEquals(ownMembership, resigned.vars.get("membership_id"));
        assertEquals("member", new JSONObject(resigned.text()).getString("membership_type"));
    }

    @Test
    public void anOwnerRenamesTheGroupAndLeavesIt() {
        GroupManageActivity manage = openManage("+1201555042", true);

        // The rename dialog is pre-filled with the current name.
        assertEquals("Roys", rename(manage, "Roy Crew"));

        manage.onOptionsItemSelected(new RoboMenuItem(R.id.action_manage_self));
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.action_leave_group).performClick();
        // Leaving clears the stored selected group id, which is what this wait detects.
        AppTestSupport.until(() -> AppTestSupport.preferences().getGroupId().isEmpty());
        assertFalse(GroupRoutes.of(server).groupsOf(currentDriver()).contains(group));
        assertEquals(GroupActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberSeesTheGroupWithoutTheOwnersActions() {
        GroupManageActivity manage = openManage("+1201555043", false);
        assertEquals(View.GONE, manage.mFAB.getVisibility());
        // A member's adapter is not clickable, so tapping a row must not open the owner's sheet.
        assertFalse(manage.adapter.clickable);
        // instanceof is false for null too, so this passes whether the tap opens no dialog at all
        // or some other kind of dialog.
        assertFalse(tap(manage, 2) instanceof BottomSheetDialog);
    }

    @Test
    public void theScreenOpenedFromAGroupsRowActsOnThatGroup() throws Exception {
        GroupRoutes groups = GroupRoutes.of(server);
        DriverSession me = AppTestSupport.signIn(server, "+12015550440", "Ama Mensah", true);
        String home = groups.addGroup(me.getDriverId(), "Mensah Home");
        String office = groups.addGroup(me.getDriverId(), "Office Run");
        groups.addMember(office, AppRoutes.of(server).addDriver("+12015550441", "Kofi Boateng"));
        groups.invite(office, me.getDriverId(), "+12015550442", "Efua");
        // Home stays the selected group, so every check below proves the screen acts on the group
        // whose row was clicked and not on the selection.
        AppTestSupport.preferences().setGroupId(home);
        FamilyTestSupport.installSmsApp();
        Uri contact = FamilyTestSupport.addContact("Esi Mensah", "+12015550443");
        // The contact picker path needs READ_CONTACTS granted to the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        // the selected group stays Mensah Home; Office Run's row opens its screen
        GroupActivity map = FamilyTestSupport.openMap();
        ViewGroup rows = map.findViewById(R.id.group_container);
        // Two groups give three children in the container.
        AppTestSupport.until(() -> rows.getChildCount() == 3);
        map.findViewById(R.id.group_indicator).performClick();
        // Rows are matched by name, so the test does not depend on the order of the groups.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Office Run".equals(((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.action_options_layout).performClick();
            }
        }
        GroupManageActivity manage = FamilyTestSupport.open(map, GroupManageActivity.class);

        // its two members, the "invited" header, its invitation
        AppTestSupport.until(() -> manage.adapter.getItemCount() == 4);
        assertEquals("Kofi Boateng", pair(manage, 1).member.getDriverStatus().getName());
        assertEquals("Efua", pair(manage, 3).invitation.getInviteeName());

        // a picked contact is invited to it
        AppTestSupport.click(manage.mFAB);
        manage.addMemberDialog.findViewById(R.id.action_choose_contact).performClick();
        // Feeds the picker's request back to the screen as RESULT_OK, with the seeded contact's
        // Uri as the picked data.
        shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(contact));
        AppTestSupport.until(() -> server.last("POST", "tmfa/groups/{group_id}/invitations") != null);
        // The invitation is posted to Office Run, not to the selected Home group.
        assertEquals(office, server.last("POST", "tmfa/groups/{group_id}/invitations").vars.get("group_id"));

        // so is a number entered manually, in the picked country (Hungary), and the SMS names it
        shadowOf(manage).clearNextStartedActivities();
        AppTestSupport.click(manage.mFAB);
        manage.addMemberDialog.findViewById(R.id.action_invite_phone_number).performClick();
        AddMemberActivity add = FamilyTestSupport.open(manage, AddMemberActivity.class);
        SignUpTest.pickCountry(add, "Hungary (+36)");
        AppTestSupport.type(add.findViewById(R.id.input_phone), "12345678");
        AppTestSupport.click(add.findViewById(R.id.action_send_invite));
        AppTestSupport.until(add::isFinishing);
        StubServer.Call typed = server.last("POST", "tmfa/groups/{group_id}/invitations");
        assertEquals(office, typed.vars.get("group_id"));
        // Eight digits typed under Hungary (+36) are sent in international format: "12345678"
        // becomes "+36 1 234 5678".
        assertEquals("+36 1 234 5678", new JSONObject(typed.text()).getString("phone_number"));
        // The SMS is started from the add-member screen, not from the manage screen.
        assertTrue(shadowOf(add).getNextStartedActivity().getStringExtra("sms_body").contains("Office Run"));

        // leaving leaves it
        manage.onOptionsItemSelected(new RoboMenuItem(R.id.action_manage_self));
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.action_leave_group).performClick();
        AppTestSupport.until(() -> !groups.groupsOf(me.getDriverId()).contains(office));
        // Leaving one group keeps the driver in the other.
        assertTrue(groups.groupsOf(me.getDriverId()).contains(home));
    }

    @Test
    public void aMemberWhosePositionHasNoAddressIsListedWithoutOne() {
        // the device's geocoder finds no address for Quin's position
        GroupManageActivity manage = openGroup("+1201555044", true);
        AppTestSupport.until(() -> manage.adapter.getItemCount() == 5);
        assertEquals("Quin Roy", pair(manage, 0).member.getDriverStatus().getName());
        assertNull(pair(manage, 0).member.getStreetProximity());
    }

    @Test
    public void theNewNameOfARenamedGroupIsTexted() {
        GroupManageActivity manage = openManage("+1201555045", true);
        rename(manage, "Roy Crew");

        // Nothing was removed in this test, so the invitation is still at position 4.
        tap(manage, 4).findViewById(R.id.action_resend_invite).performClick();
        assertTrue(shadowOf(manage).getNextStartedActivity().getStringExtra("sms_body").contains("Roy Crew"));
    }

    /** Renames the group from the screen's menu; returns the name the rename dialog offered. */
    private static String rename(GroupManageActivity manage, String newName) {
        manage.onOptionsItemSelected(new RoboMenuItem(R.id.action_manage_self));
        BottomSheetDialog self = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        self.findViewById(R.id.action_edit_group_name).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The edit field is found by walking the dialog's view tree, since no id is used for it
        // here.
        EditText name = findEditText(rename.getWindow().getDecorView());
        String offered = name.getText().toString();
        name.setText(newName);
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // String.valueOf also copes with a null title while the rename is still in flight.
        AppTestSupport.until(() -> newName.equals(String.valueOf(manage.getSupportActionBar().getTitle())));
        return offered;
    }

    private static String currentDriver() {
        // Reads the driver id from the SDK session singleton, so it only works while a driver is
        // signed in.
        return io.cens.android.sdk.core.SessionManager.getInstance().getSession().getDriverId();
    }

    // Scans the rows for the driver's member row and returns that member's role type. Header and
    // invitation rows have a null member and are skipped. Returns -1 when the driver has no row.
    private static int roleOf(GroupManageActivity manage, String driverId) {
        for (int i = 0; i < manage.adapter.getItemCount(); i++) {
            DriverInvitePair pair = pair(manage, i);
            if (pair.member != null && driverId.equals(pair.member.getDriverStatus().getDriverId())) {
                return pair.member.getDriverStatus().getRoleType();
            }
        }
        return -1;
    }

    private static DriverInvitePair pair(GroupManageActivity manage, int position) {
        // Each adapter item is a DriverInvitePair, which holds either a member, an invitation or
        // the header flag.
        return (DriverInvitePair) manage.adapter.getItem(position);
    }

    /** Taps the row as the user does and answers the sheet it opens. */
    private static android.app.Dialog tap(GroupManageActivity manage, int position) {
        RecyclerView list = manage.mRecycler;
        // An exact 1080x1920 measure and layout makes the RecyclerView create view holders;
        // without it, findViewHolderForAdapterPosition finds none for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    // Depth-first search that returns the first EditText in the tree, or null if there is none.
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
