/*
 * Opens the add-member screen from the family map and checks the manual invite flow. A number that
 * is too short is refused with a snackbar, and nothing is posted. The country picker changes the
 * dialling prefix and clears the field. A valid number is then posted as an invitation to the
 * driver's group, after which the screen finishes and starts an SMS app. A fake SMS app is
 * installed first so the texting step has something to start.
 */
package io.cens.android.app.features.addmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.app.features.group.FamilyTestSupport;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.family.R;
import io.cens.stub.server.GroupRoutes;
import io.cens.stub.server.StubServer;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Inviting a typed phone number, reached from the map's add tile ("enter manually"). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class AddMemberTest {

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
    public void aNumberOfThePickedCountryIsInvitedAndTexted() throws Exception {
        DriverSession me = AppTestSupport.signIn(server, "+12015550501", "Sol Vega", true);
        String group = GroupRoutes.of(server).addGroup(me.getDriverId(), "Vegas");
        FamilyTestSupport.installSmsApp();
        AddMemberActivity add = openAddMember();
        // The prefix reads +1 before any country is picked.
        assertEquals("+1", add.mPhonePrefix.getText().toString());

        // an invalid number is refused before anything is sent
        add.mInputPhoneNumber.setText("123");
        add.mActionSendInvite.performClick();
        AppTestSupport.until(() -> FamilyTestSupport.snackbar(add) != null);
        assertTrue(FamilyTestSupport.snackbar(add).startsWith("Invalid phone number"));
        // A null last call shows the invitation endpoint was never hit.
        assertNull(server.last("POST", "tmfa/groups/{group_id}/invitations"));

        // the United Kingdom from the country picker
        add.findViewById(R.id.country_container).performClick();
        // The picker dialog's content root holds the country list as its first child.
        ListView countries = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The label is built from the default locale's name for the country, so the match works
        // whatever locale the test runs in.
        String uk = new Locale("", "GB").getDisplayCountry() + " (+44)";
        int row = -1;
        // The loop stops at the first matching row; row stays -1 if no label matches.
        for (int i = 0; i < countries.getAdapter().getCount() && row < 0; i++) {
            row = uk.equals(countries.getAdapter().getItem(i)) ? i : -1;
        }
        countries.performItemClick(null, row, row);
        assertEquals("+44", add.mPhonePrefix.getText().toString());
        // Picking a country clears the number typed so far.
        assertEquals("", add.mInputPhoneNumber.getText().toString());

        add.mInputPhoneNumber.setText("7400 123456");
        // a later tap (the taps' debouncing ends on the next turn of the main thread)
        shadowOf(Looper.getMainLooper()).idle();
        add.mActionSendInvite.performClick();
        AppTestSupport.until(() -> add.isFinishing());
        StubServer.Call invite = server.last("POST", "tmfa/groups/{group_id}/invitations");
        assertEquals(group, invite.vars.get("group_id"));
        // The posted number joins the picked prefix and the typed text with its spaces kept: "+44"
        // + " " + "7400 123456".
        assertEquals("+44 7400 123456", new JSONObject(invite.text()).getString("phone_number"));
        Intent sms = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Everything except digits and plus signs is stripped from the SMS address before the
        // comparison, so the check does not depend on how the number is written into the data URI.
        assertTrue(sms.getDataString().replaceAll("[^0-9+]", "").endsWith("+447400123456"));
        assertTrue(sms.getStringExtra("sms_body").contains("Vegas"));
    }

    /** The map's add tile, then "enter manually". */
    private static AddMemberActivity openAddMember() {
        GroupActivity map = FamilyTestSupport.openMap();
        ViewGroup members = map.findViewById(R.id.family_member_container);
        // The test waits for two tiles and taps the second one, the add tile, which opens the
        // dialog that offers manual entry.
        AppTestSupport.until(() -> members.getChildCount() == 2);
        members.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_invite_phone_number).performClick();
        return FamilyTestSupport.open(map, AddMemberActivity.class);
    }
}
