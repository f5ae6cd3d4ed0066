/*
 * Checks the dialogs and prompts the map raises for the driver. These are the SDK's driving
 * survey, then the family-role question, the review prompt after enough uses, and the snackbar
 * that leads a permanently denied location permission to the app settings. Each test seeds its
 * driver and group through the stub server and sets local preferences or posts SDK events where
 * the host cannot produce them. It then opens the map and finds dialogs by scanning Robolectric's
 * shown dialogs for a message text or a view id. Answers are confirmed on the server (the survey
 * answer, the profile's family_role) or in the app and SDK preferences.
 */
package io.cens.android.app.features.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;
import android.widget.SeekBar;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.family.R;
import io.cens.stub.server.GroupRoutes;
import io.cens.android.sdk.recording.RecordingPriorDialog;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.IntCounts;
import io.cens.stub.server.ProfileRoutes;
import io.cens.stub.server.RecordingRoutes;
import io.cens.stub.server.StubServer;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What the map asks the driver: the driving survey first, then a missing family role. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class PromptsTest {

    // Started once for the class and shared, so each test signs in its own phone number.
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

    // One driver through three openings of the map: the survey on the first, the role question on
    // the second, nothing on the third.
    @Test
    public void theSurveyComesFirstThenAMissingFamilyRoleIsAskedForAndSaved() {
        DriverSession me = AppTestSupport.signIn(server, "+12015550801", "Wes Hart", true);
        GroupRoutes.of(server).addGroup(me.getDriverId(), "Harts");

        // first the driving survey, and no role question yet
        FamilyTestSupport.openMap();
        // Right after opening, the survey is the latest framework AlertDialog, while roleDialog
        // matches only support AlertDialogs holding the role options, so the null check shows the
        // role question is not up alongside it.
        android.app.AlertDialog survey = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(survey.isShowing());
        assertNull(roleDialog());
        ((SeekBar) survey.findViewById(io.cens.android.sdk.recording.R.id.week_slider)).setProgress(40);
        ((SeekBar) survey.findViewById(io.cens.android.sdk.recording.R.id.weekend_slider)).setProgress(70);
        survey.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the answer reaches the server and the SDK records it as given
        AppTestSupport.until(() -> RecordingRoutes.of(server).survey(RecordingPriorDialog.SURVEY_V1, me.getDriverId()) != null
                && RecordingManager.getInstance().getPreferences().getPriorState() == 2L);
        // The map is closed so the next openMap starts a fresh screen with the survey already
        // answered.
        FamilyTestSupport.closeAll();

        // the next time the map shows: the driver has no family role yet
        FamilyTestSupport.openMap();
        AppTestSupport.until(() -> roleDialog() != null);
        AlertDialog role = roleDialog();
        // With no option picked the positive button stays disabled; picking the parent option
        // enables it, and confirming saves family_role as "parent" on the profile.
        assertFalse(role.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        role.findViewById(R.id.family_role_parent_option).performClick();
        assertTrue(role.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        role.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.until(() -> ProfileRoutes.of(server).profile(me.getDriverId()).has("family_role")
                && "parent".equals(ProfileRoutes.of(server).profile(me.getDriverId()).get("family_role").getAsString()));
        FamilyTestSupport.closeAll();

        // with a role, nothing more is asked
        ShadowDialog.reset();
        // Profile GETs are counted before opening, so the wait below knows when this map's two
        // loads have arrived.
        int profileLoads = profileLoads(me.getDriverId());
        FamilyTestSupport.openMap();
        // the drawer's and the map's
        AppTestSupport.until(() -> profileLoads(me.getDriverId()) == profileLoads + 2);
        // Half a second after those loads gives a role dialog time to show before the test asserts
        // that none did.
        long settled = System.currentTimeMillis() + 500;
        AppTestSupport.until(() -> System.currentTimeMillis() > settled);
        assertNull(roleDialog());
    }

    // Accepting the review prompt leads to a positive follow-up, whose confirmation opens the
    // store link and records that the driver was prompted.
    @Test
    public void afterTenUsesAndAStreakTheReviewPromptLeadsToTheStore() {
        GroupActivity map = mapAfterTenUses("+12015550811");
        AlertDialog impression = messageShown(map.getString(R.string.review_prompt));
        impression.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.until(() -> messageShown(map.getString(R.string.review_prompt_pos)) != null);
        messageShown(map.getString(R.string.review_prompt_pos)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.until(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent store = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent's data is exactly the play_store_beta_url string resource.
        assertEquals(map.getString(R.string.play_store_beta_url), store.getDataString());
        assertTrue(AppTestSupport.preferences().hasBeenPrompted());
    }

    // Declining the review prompt leads to the negative follow-up; confirming it starts the
    // bug-report tool, which shows as wasShaken turning true.
    @Test
    public void aDriverWhoseAppNeedsWorkIsAskedForFeedback() {
        GroupActivity map = mapAfterTenUses("+12015550821");
        messageShown(map.getString(R.string.review_prompt)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.until(() -> messageShown(map.getString(R.string.review_prompt_neg)) != null);
        // Checked false before the click, so the later true comes from confirming the follow-up.
        assertFalse(AppTestSupport.preferences().wasShaken());
        messageShown(map.getString(R.string.review_prompt_neg)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the bug-report tool (its intro first)
        AppTestSupport.until(() -> AppTestSupport.preferences().wasShaken());
        assertTrue(AppTestSupport.preferences().hasBeenPrompted());
    }

    // A sticky IntCounts with fine location denied makes the map show a snackbar whose action
    // opens the app's details settings page.
    @Test
    public void aLocationPermissionThatCanNoLongerBeAskedForLeadsToTheAppsSettings() {
        AppTestSupport.signIn(server, "+12015550831", "Ida Moss", true);
        GroupActivity map = FamilyTestSupport.openMap();
        // What the SDK reads on a device where location was denied with "don't ask again" (no
        // rationale is due); under the host it reads every permission as granted.
        Map<String, Integer> permissions = new LinkedHashMap<>();
        permissions.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_DENIED);
        permissions.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
        // Posted sticky on the recording SDK's bus, so it stays available to subscribers that
        // register later as well.
        RecordingManager.getInstance().getEventBus().postSticky(new IntCounts(permissions));

        // A snackbar shown before it (one at a time in the process) first times out and animates away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppTestSupport.until(() -> FamilyTestSupport.snackbar(map) != null);
        assertEquals(map.getString(R.string.snack_location_permission), FamilyTestSupport.snackbar(map));
        AppTestSupport.click(map.findViewById(android.support.design.R.id.snackbar_action));
        Intent settings = shadowOf(map).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is "package:" followed by the app's own package name, the form the app
        // details settings screen takes.
        assertEquals("package:" + map.getPackageName(), settings.getDataString());
    }

    /** A driver on the tenth use and a streak, in a group of two, who has just closed a member's panel. */
    private static GroupActivity mapAfterTenUses(String phone) {
        DriverSession me = AppTestSupport.signIn(server, phone, "Xia Bell", true);
        String bells = GroupRoutes.of(server).addGroup(me.getDriverId(), "Bells");
        // The member's phone is the driver's phone with "2" appended, so each caller gets a
        // distinct pair.
        GroupRoutes.of(server).addMember(bells, io.cens.stub.server.AppRoutes.of(server).addDriver(phone + "2", "Yan Bell"));
        // nine earlier uses, the last one a day and a half ago, on a three-day streak
        AppSharedPreferences prefs = AppTestSupport.preferences();
        // With the count at 9, this opening of the map is the tenth use; the last use is 36 * 3600
        // * 1000 = 129,600,000 ms before now.
        prefs.setUseCount(9);
        prefs.setUseStreak(3);
        prefs.setLastUsedAt(System.currentTimeMillis() - 36 * 3600 * 1000L);

        GroupActivity map = FamilyTestSupport.openMap();
        // Three tiles: Xia, Yan and the owner's add tile.
        AppTestSupport.until(() -> map.mFamilyMemberContainer.getChildCount() == 3);
        // a member's panel, closed again: the sliding panel reports that it settled hidden (it
        // settles on drawn frames, which the host does not draw)
        map.mFamilyMemberContainer.getChildAt(0).performClick();
        // onPanelHidden is called directly with the panel, and the review prompt is only awaited
        // after this call.
        map.onPanelHidden(map.panel);
        AppTestSupport.until(() -> messageShown(map.getString(R.string.review_prompt)) != null);
        return map;
    }

    private static AlertDialog messageShown(String message) {
        // Returns the first showing support AlertDialog whose android.R.id.message text equals the
        // message exactly, or null; framework AlertDialogs never match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                TextView text = dialog.findViewById(android.R.id.message);
                if (text != null && message.equals(text.getText().toString())) {
                    return (AlertDialog) dialog;
                }
            }
        }
        return null;
    }

    // Counts GET requests for this driver's profile across the shared server's whole record.
    private static int profileLoads(String driverId) {
        int n = 0;
        for (StubServer.Call call : server.received()) {
            if (call.method.equals("GET") && call.path.endsWith("tmfa/drivers/" + driverId)) {
                n++;
            }
        }
        return n;
    }

    /** The family-role question, when it shows. */
    private static AlertDialog roleDialog() {
        // Matched by its family_role_options view rather than by text, and only while showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && dialog.findViewById(R.id.family_role_options) != null) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
