/*
 * Walks IdentifyActivity's flipper steps under Robolectric, both for a full phone sign-up and for
 * rejected input, against a StubServer seeded per test with drivers, groups, teams and
 * invitations. Static helpers open the wizard from the welcome screen, type the phone and code,
 * wait for a step, and read the code the server issued; LoginTest reuses them. After the steps,
 * the tests read back the server's recorded calls, the stored profile and picture, the session and
 * the preferences. Each test ends with a sign-out so no session leaks into the next one.
 */
package io.cens.android.app.features.setup.identify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.features.onboarding.OnBoardingActivity;
import io.cens.android.app.features.setup.SetupActivity;
import io.cens.android.sdk.core.SessionManager;
import io.cens.family.R;
import io.cens.stub.server.AppRoutes;
import io.cens.stub.server.GroupRoutes;
import io.cens.stub.server.ProfileRoutes;
import io.cens.stub.server.StubServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Phone sign-up through the wizard's own screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Package-visible and not final so LoginTest can point it at its own server; sentCode always
     * reads this field.
     */
    static StubServer server;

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

    /** The welcome screen's "let's go" opens the wizard, as a user starts it. */
    static ActivityController<IdentifyActivity> openWizard() {
        // Instead of letting Robolectric start the next activity, it takes the intent the welcome
        // screen fired, checks that it targets IdentifyActivity, and builds the activity from that
        // same intent so its extras come along. The controller is returned so a test can recreate
        // the activity later.
        SetupActivity setup = AppTestSupport.next(
                Robolectric.buildActivity(CensioRouteActivity.class).setup().get(), SetupActivity.class);
        AppTestSupport.click(setup.findViewById(R.id.action_lets_go));
        Intent intent = shadowOf(setup).getNextStartedActivity();
        assertEquals(IdentifyActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<IdentifyActivity> identify = Robolectric.buildActivity(IdentifyActivity.class, intent).setup();
        AppTestSupport.idle(); // the options menu is prepared, the flow starts
        return identify;
    }

    static View step(Activity identify, int childId) {
        // Buttons such as action_verify_next occur in several steps, so callers search inside the
        // step's root view to reach the right one.
        return identify.findViewById(childId);
    }

    static void waitForStep(Activity identify, int childId) {
        ViewFlipper flipper = identify.findViewById(R.id.flipper);
        // Polls with AppTestSupport.until instead of asserting at once, because the step changes
        // only after the click's work completes.
        AppTestSupport.until(() -> flipper.getCurrentView().getId() == childId);
    }

    static void enterPhone(Activity identify, String digits) {
        EditText field = identify.findViewById(R.id.input_verify_phone);
        // Clearing first makes a second call, as in the invalid-number test, replace the earlier
        // digits instead of appending to them.
        field.getText().clear();
        AppTestSupport.type(field, digits);
        AppTestSupport.click(identify.findViewById(R.id.action_verify_continue));
    }

    /** Types the code the server made up (it printed it) into the code step. */
    static void enterCode(Activity identify, String code) {
        // Types the code character by character into the field with id hidden;
        // aCodeFilledInAtOnceLetsTheUserGoOn covers a single setText instead.
        AppTestSupport.type(identify.findViewById(R.id.hidden), code);
        AppTestSupport.click(step(identify, R.id.verify_code).findViewById(R.id.action_verify_next));
    }

    static String sentCode() {
        // Looks up the code by the first half of the stored confirmation id and phone pair, so it
        // works only after the phone step has stored that pair; a null pair throws
        // NullPointerException.
        return AppRoutes.of(server).code(AppTestSupport.preferences().getConfirmationIdAndPhone().first);
    }

    @Test
    public void newDriverSignsUpAndJoinsTheirInvitation() {
        // The formatted number the app is expected to store and register; the invitation below
        // names the same number without spacing.
        String phone = "+1 506-234-5678";
        // Seeds a team code the email step will accept, an inviter with a group, and a pending
        // invitation to the new driver's number.
        AppRoutes.of(server).addTeam("ACME", "Acme Fleet");
        String inviter = AppRoutes.of(server).addDriver("+14155550000", "Mum");
        String groupId = GroupRoutes.of(server).addGroup(inviter, "Family");
        String invitation = GroupRoutes.of(server).invite(groupId, inviter, "+15062345678", "Teen");

        ActivityController<IdentifyActivity> wizard = openWizard();
        IdentifyActivity first = wizard.get();

        // Phone, with its country from the picker
        pickCountry(first, "Canada (+1)");
        assertEquals("+1", ((TextView) first.findViewById(R.id.verify_phone_prefix)).getText().toString());
        enterPhone(first, "5062345678");
        waitForStep(first, R.id.verify_code);
        // The stored pair's second half is the picked prefix joined to the typed digits and
        // formatted: +1 with 5062345678 gives "+1 506-234-5678".
        assertEquals(phone, AppTestSupport.preferences().getConfirmationIdAndPhone().second);

        enterCode(first, sentCode());
        // The number is unknown to the server, so a correct code leads on to the name step instead
        // of signing in.
        waitForStep(first, R.id.signup_userinfo_name);

        // Turning the phone recreates the screen at the same step
        IdentifyActivity identify = wizard.recreate().get();
        // The recreated activity restarts its flow on the looper, so idle before waiting; from
        // here on only the new instance is used.
        AppTestSupport.idle();
        waitForStep(identify, R.id.signup_userinfo_name);
        ((EditText) identify.findViewById(R.id.userinfo_name_input)).setText("Tess");
        AppTestSupport.click(step(identify, R.id.signup_userinfo_name).findViewById(R.id.action_verify_next));
        waitForStep(identify, R.id.signup_userinfo_photo);

        // Photo from the gallery (the gallery app's answer is the device's part)
        byte[] picture = read(identify.getResources().openRawResource(R.drawable.ic_done_black_24dp));
        // The URI is only a key: the content resolver shadow serves the resource's bytes for it,
        // so the uploaded picture can later be compared byte for byte with the server's copy.
        Uri pictureUri = Uri.parse("content://media/external/images/media/7");
        shadowOf(identify.getContentResolver()).registerInputStream(pictureUri, new ByteArrayInputStream(picture));
        AppTestSupport.click(identify.findViewById(R.id.userinfo_photo_add));
        // The add button opens a dialog whose choose button starts a chooser for a result; the
        // test answers that chooser itself, with the picture URI as the returned data.
        AppTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.action_choose_photo));
        ShadowActivity.IntentForResult gallery = shadowOf(identify).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(identify).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(pictureUri));
        View photoNext = step(identify, R.id.signup_userinfo_photo).findViewById(R.id.action_verify_next);
        // Waits for the step's next button to become enabled before clicking it, since the picture
        // is handled after the result arrives.
        AppTestSupport.until(photoNext::isEnabled);
        AppTestSupport.click(photoNext);
        waitForStep(identify, R.id.signup_userinfo_email);

        ((EditText) identify.findViewById(R.id.userinfo_email_input)).setText("tess@example.com");
        EditText teamCode = identify.findViewById(R.id.team_code);
        TextView teamResult = identify.findViewById(R.id.team_code_confirm_text);
        // A wrong code must first show the incorrect-code text; the right code then replaces that
        // text with the team name the server holds.
        teamCode.setText("NOPE");
        AppTestSupport.click(identify.findViewById(R.id.team_code_confirm));
        AppTestSupport.until(() -> identify.getString(R.string.team_code_incorrect).equals(teamResult.getText().toString()));
        teamCode.setText("ACME");
        AppTestSupport.click(identify.findViewById(R.id.team_code_confirm));
        AppTestSupport.until(() -> "Acme Fleet".equals(teamResult.getText().toString()));
        AppTestSupport.click(step(identify, R.id.signup_userinfo_email).findViewById(R.id.action_verify_next));
        waitForStep(identify, R.id.signup_family_role);

        View roleNext = step(identify, R.id.signup_family_role).findViewById(R.id.action_verify_next);
        // The role step opens with next disabled, and it stays disabled until a role option is
        // clicked.
        assertFalse(roleNext.isEnabled());
        AppTestSupport.click(identify.findViewById(R.id.family_role_teen_option));
        AppTestSupport.click(roleNext);

        // Registered, signed in, offered the pending invitation
        waitForStep(identify, R.id.signup_groupsetup);
        // A single child in the invite container shows that the invitation to this number was
        // offered once registration completed.
        AppTestSupport.until(() -> ((ViewGroup) identify.findViewById(R.id.pending_invite_container)).getChildCount() == 1);
        // Finds the new driver by the formatted number, then checks each profile field sent by the
        // steps and that the uploaded picture equals the resource's bytes.
        String driverId = AppRoutes.of(server).driverByPhone(phone);
        assertNotNull(driverId);
        assertEquals(driverId, SessionManager.getInstance().getSession().getDriverId());
        JsonObject profile = ProfileRoutes.of(server).profile(driverId);
        assertEquals("Tess", profile.get("name").getAsString());
        assertEquals("tess@example.com", profile.get("email").getAsString());
        assertEquals("teen", profile.get("family_role").getAsString());
        assertEquals("ACME", profile.get("team").getAsString());
        assertArrayEquals(picture, ProfileRoutes.of(server).picture(driverId));

        // Each pending invitation appears as a checkbox labelled with its group's name; ticking it
        // and pressing join must mark the invitation accepted on the server.
        CheckBox family = (CheckBox) ((ViewGroup) identify.findViewById(R.id.pending_invite_container)).getChildAt(0);
        assertEquals("Family", family.getText().toString());
        AppTestSupport.click(family);
        AppTestSupport.click(identify.findViewById(R.id.action_pending_invite_join_group));

        // Back to the launcher, which goes on to onboarding
        AppTestSupport.until(identify::isFinishing);
        assertEquals("accepted", GroupRoutes.of(server).invitationStatus(invitation));
        assertEquals(groupId, AppTestSupport.preferences().getGroupId());
        // The stored confirmation pair must be cleared once sign-up completes.
        assertNull(AppTestSupport.preferences().getConfirmationIdAndPhone());
        Activity route = AppTestSupport.next(identify, CensioRouteActivity.class);
        // No onboarded flag is set here, so the launcher goes on to onboarding, whereas LoginTest
        // sets the flag and reaches the group map.
        AppTestSupport.next(route, OnBoardingActivity.class);
    }

    @Test
    public void invalidNumberAndWrongCodeShowTheirErrors() {
        IdentifyActivity identify = openWizard().get();

        // Not a number: the phone step stays and says so, nothing is sent
        int sent = confirmationsSent();
        enterPhone(identify, "12");
        AppTestSupport.until(() -> AppTestSupport.shows(identify, identify.getString(R.string.error_invalid_international_phone)));
        assertEquals(sent, confirmationsSent());

        enterPhone(identify, "4155552671");
        waitForStep(identify, R.id.verify_code);
        String code = sentCode();
        // Picks a code sure to differ from the real one: 0000, or 1111 when 0000 is the real code.
        enterCode(identify, code.equals("0000") ? "1111" : "0000");
        AppTestSupport.until(() -> AppTestSupport.shows(identify, "The confirmation code is not correct."));
        // A wrong code keeps the flipper on the code step and creates no session.
        assertEquals(R.id.verify_code, ((ViewFlipper) identify.findViewById(R.id.flipper)).getCurrentView().getId());
        assertFalse(SessionManager.getInstance().hasSession());
    }

    @Test
    public void aCodeFilledInAtOnceLetsTheUserGoOn() {
        IdentifyActivity identify = openWizard().get();
        enterPhone(identify, "4155552672");
        waitForStep(identify, R.id.verify_code);
        // pasted or autofilled: the whole code arrives in one change
        ((EditText) identify.findViewById(R.id.hidden)).setText(sentCode());
        // setText delivers the whole code in one text change, unlike enterCode's per-character
        // typing.
        AppTestSupport.click(step(identify, R.id.verify_code).findViewById(R.id.action_verify_next));
        waitForStep(identify, R.id.signup_userinfo_name);
    }

    @Test
    public void theNumberIsSentWithThePickedCountrysCallingCode() throws Exception {
        IdentifyActivity identify = openWizard().get();
        // Hungary's code and this number would read as a US number too
        pickCountry(identify, "Hungary (+36)");
        // a flag shows for it (the app has no Hungarian one: its plain flag)
        assertNotNull(((ImageView) identify.findViewById(R.id.country_flag)).getDrawable());
        enterPhone(identify, "12345678");
        waitForStep(identify, R.id.verify_code);
        // Reads the body of the last confirmation POST; the number goes out formatted with the
        // picked country's code, so +36 with 12345678 gives "+36 1 234 5678".
        StubServer.Call sent = server.last("POST", "tmfa/phone-confirmations");
        assertEquals("+36 1 234 5678", new JSONObject(sent.text()).getString("phone_number"));
    }

    @Test
    public void aNumberTypedWithItsOwnCodeIsSentAsTyped() throws Exception {
        IdentifyActivity identify = openWizard().get();
        pickCountry(identify, "Germany (+49)");
        // Because the typed digits already start with +49, they are sent as typed and the picker's
        // code is not added again.
        enterPhone(identify, "+49 160 9876543");
        waitForStep(identify, R.id.verify_code);
        StubServer.Call sent = server.last("POST", "tmfa/phone-confirmations");
        assertEquals("+49 160 9876543", new JSONObject(sent.text()).getString("phone_number"));
    }

    /** Picks the country from the picker by its row's start, e.g. "Canada (+1)". */
    public static void pickCountry(Activity identify, String country) {
        AppTestSupport.click(identify.findViewById(R.id.country_container));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's list is found by walking the dialog's decor view instead of by an id.
        ListView countries = findList(picker.getWindow().getDecorView());
        int row = -1;
        // Stops at the first row whose text starts with the given country; when no row matches,
        // row stays -1 and that is what performItemClick receives.
        for (int i = 0; i < countries.getAdapter().getCount() && row < 0; i++) {
            if (String.valueOf(countries.getAdapter().getItem(i)).startsWith(country)) {
                row = i;
            }
        }
        // A null view is passed, with the row index used as both the position and the id.
        countries.performItemClick(null, row, row);
    }

    /**
     * Copies the stream into a byte array in 4096-byte chunks and closes it through
     * try-with-resources; the loop ends when read returns 0 or -1, and an IOException fails the
     * test as an AssertionError.
     */
    private static byte[] read(InputStream in) {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Counts recorded calls whose string form is exactly "POST tmfa/phone-confirmations", relying
     * on Call.toString giving the method and path in that form.
     */
    private static int confirmationsSent() {
        int count = 0;
        for (StubServer.Call call : server.received()) {
            count += call.toString().equals("POST tmfa/phone-confirmations") ? 1 : 0;
        }
        return count;
    }

    /**
     * Depth-first search for the first ListView at or below view; returns null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
