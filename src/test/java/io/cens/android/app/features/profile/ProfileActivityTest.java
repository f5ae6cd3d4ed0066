/*
 * Drives the profile editor end to end under Robolectric against a stub server: each test signs a
 * driver in, seeds that driver's profile on the server, then reaches ProfileActivity the way a
 * user does, from the edit action in the family map's drawer. The tests check that the form shows
 * the seeded profile and that save writes the edits and closes with RESULT_OK. They also check
 * that a refused save keeps the screen open and logs the message under the crash-report tag, and
 * that a camera photo is uploaded byte for byte. A last test checks that leaving mid-save neither
 * crashes nor drops the save. The server is shared by the class, while the session is set per
 * test.
 */
package io.cens.android.app.features.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.features.settings.Screens;
import io.cens.family.R;
import io.cens.stub.server.ProfileRoutes;
import io.cens.stub.server.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Edit profile, from the drawer of the family map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class ProfileActivityTest {

    // Shared by every test of the class; startServer starts it once and stopServer stops it once,
    // so per-test data lives on it under the session's driver id.
    private static StubServer server;

    // The session signIn creates before each test; its driver id keys the profile and picture
    // reads in the assertions.
    private DriverSession session;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @Before
    public void signIn() {
        AppTestSupport.sendBatteryBroadcast();
        session = AppTestSupport.signIn(server, "+15550166", "Fay", true);
        // Seeds the server's profile before any screen opens, so both the drawer and the form load
        // these values; openProfileScreen waits for the drawer to show this name.
        ProfileRoutes.of(server).putProfile(session.getDriverId(),
                "{\"name\":\"Fay\",\"email\":\"fay@example.com\",\"phone_number\":\"+15550166\",\"team\":\"ACME\"}");
    }

    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    @Test
    public void showsTheProfileAndSaveUpdatesItAndCloses() {
        final ProfileActivity profile = openProfile();
        final EditText name = (EditText) profile.findViewById(R.id.input_name);
        final EditText email = (EditText) profile.findViewById(R.id.input_email);
        final EditText team = (EditText) profile.findViewById(R.id.input_team);
        // The fields hold exactly what signIn seeded, which shows the form was filled from the
        // server's profile.
        assertEquals("Fay", name.getText().toString());
        assertEquals("fay@example.com", email.getText().toString());
        assertEquals("ACME", team.getText().toString());

        name.setText("Fay Doe");
        email.setText("fay.doe@example.com");
        team.setText("ROAD");
        // Save is answered asynchronously; waiting for isFinishing means the answer has come back
        // before the server is read below.
        AppTestSupport.click(profile.findViewById(R.id.action_save));
        AppTestSupport.until(profile::isFinishing);

        // The screen closes with RESULT_OK, and the server now holds all three edited fields.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        final JsonObject saved = ProfileRoutes.of(server).profile(session.getDriverId());
        assertEquals("Fay Doe", saved.get("name").getAsString());
        assertEquals("fay.doe@example.com", saved.get("email").getAsString());
        assertEquals("ROAD", saved.get("team").getAsString());
    }

    @Test
    public void aRefusedSaveShowsTheErrorAndANewPictureIsUploaded() throws Exception {
        final ProfileActivity profile = openProfile();
        ((EditText) profile.findViewById(R.id.input_name)).setText("");
        // A save with an empty name is refused; the test waits until the refusal's message is
        // visible on screen.
        AppTestSupport.click(profile.findViewById(R.id.action_save));
        AppTestSupport.until(() -> AppTestSupport.shows(profile, "A name is required."));
        assertFalse(profile.isFinishing());
        // After the refusal the screen stays open with its loading indicator hidden again, and the
        // stored name is still the seeded one.
        assertEquals(View.GONE, profile.findViewById(R.id.profile_loading).getVisibility());
        assertEquals("Fay", ProfileRoutes.of(server).profile(session.getDriverId()).get("name").getAsString());
        // The refusal is also logged as an exception under the crash-report tag, and that
        // exception's text carries the message.
        assertTrue(crashReports().contains("A name is required."));

        // Tapping the avatar opens a chooser dialog; its take-photo action starts the camera for a
        // result, read here as the next activity started for a result.
        AppTestSupport.click(profile.findViewById(R.id.avatar));
        ShadowDialog.getLatestDialog().findViewById(R.id.action_take_photo).performClick();
        final ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 4 by 4 red bitmap goes back in the "data" extra, where an ACTION_IMAGE_CAPTURE result
        // without an output URI carries its thumbnail.
        final Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // Receiving the photo by itself leads to an upload, after which the screen finishes with
        // RESULT_OK.
        AppTestSupport.until(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        // the server holds the photo as the app saved it (a JPEG in its cache)
        final File[] saved = profile.getCacheDir().listFiles((dir, name) -> name.startsWith("picture_"));
        // Exactly one cached file starts with picture_, and its bytes equal what the server
        // received, so the upload sends that saved file as written.
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()), ProfileRoutes.of(server).picture(session.getDriverId()));
    }

    @Test
    public void leavingBeforeTheSaveIsAnsweredNeitherCrashesNorLosesTheSave() {
        // Collects exceptions that reach the main thread's uncaught handler instead of letting
        // them end the run; they are checked after the finally block.
        final List<Throwable> crashes = new ArrayList<>();
        // the device's part: what reaches the main thread's handler ends the app
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            final ActivityController<ProfileActivity> screen = openProfileScreen();
            ((EditText) screen.get().findViewById(R.id.input_name)).setText("Fay Doe");
            // saved, then left at once (before the main thread turns again), the answer comes later
            screen.get().findViewById(R.id.action_save).performClick();
            // Pauses, stops and destroys the screen before the looper runs the click's follow-up,
            // so the save's answer arrives for a destroyed activity.
            screen.pause().stop().destroy();
            // Waits until the server holds the new name and every job thread is back waiting for
            // work, so whatever those threads posted is already queued on the main looper.
            AppTestSupport.until(() -> "Fay Doe".equals(ProfileRoutes.of(server).profile(session.getDriverId())
                    .get("name").getAsString()) && jobThreadsIdle());
            // Runs those queued callbacks now, while the collecting handler is still installed.
            AppTestSupport.idle();
        } finally {
            // Runs even if a step above threw, so the main thread gets no collecting handler in
            // later tests.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        // The first recorded crash becomes the failure's cause, so its stack trace is reported.
        if (!crashes.isEmpty()) {
            throw new AssertionError("the app crashed", crashes.get(0));
        }
    }

    /** Whether the app's job threads (JobExecutor's) wait for work: what they got is on the main looper. */
    private static boolean jobThreadsIdle() {
        // Checks every live thread's stack: the first thread named job_executor_ whose stack lacks
        // ThreadPoolExecutor.getTask is running a task and makes the result false; with no such
        // thread, including when none are named that way, the result is true.
        for (final Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey().getName().startsWith("job_executor_")
                    && !Arrays.toString(thread.getValue()).contains("ThreadPoolExecutor.getTask")) {
                return false;
            }
        }
        return true;
    }

    /** What the crash-report stand-in was given (it writes each exception to the log). */
    private static String crashReports() {
        final StringBuilder reports = new StringBuilder();
        // Joins the throwable of each entry under that tag, one per line; an entry with no
        // throwable adds the text null.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
            reports.append(item.throwable).append('\n');
        }
        return reports.toString();
    }

    /** From the start: the drawer loads the driver's profile, and its edit action opens it. */
    private static ProfileActivity openProfile() {
        return openProfileScreen().get();
    }

    /** The same, kept in its controller (to leave it). */
    private static ActivityController<ProfileActivity> openProfileScreen() {
        // Starts from the launcher, which routes the signed-in driver to the family map.
        final GroupActivity group = Screens.familyMap();
        final TextView drawerName = (TextView) group.getSupportFragmentManager().findFragmentById(R.id.drawer_fragment)
                .getView().findViewById(R.id.user_name);
        // Waits for the drawer to show the seeded name, so the profile has loaded before edit is
        // tapped.
        AppTestSupport.until(() -> "Fay".contentEquals(drawerName.getText()));
        AppTestSupport.click(group.findViewById(R.id.action_edit));
        // Screens.next asserts that the app's next started activity is a ProfileActivity and
        // builds it, created and resumed, from that intent.
        return Screens.next(ProfileActivity.class);
    }
}
