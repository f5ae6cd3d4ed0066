/*
 * Walks through travel mode from Settings. Picking the 4-hour option and pausing switches the
 * screen to the countdown with full progress and a resume label. The recording kit's event bus
 * then gets a sticky status of type 0 that carries four hours in milliseconds. Resuming switches
 * back at once, and a type 1 status follows. Statuses arrive asynchronously, so the test waits for
 * each one on the bus.
 */
package io.cens.android.app.features.settings.travelmode;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.widget.ViewSwitcher;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.core.utils.UiUtils;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.features.settings.Screens;
import io.cens.android.app.features.settings.SettingsActivity;
import io.cens.android.app.widgets.CircularProgressView;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.RecordingStatusEvent;
import io.cens.family.R;
import io.cens.stub.server.StubServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Travel mode, from Settings: a 4-hour pause hands the pause to the Recording kit (which posts it to
 * the recording engine) and shows the time left with its progress; "resume now" hands the kit a
 * resume and shows the choices again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class TravelModeTest {

    // Shared by the class; started once before its test and stopped once after.
    private static StubServer server;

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
        AppTestSupport.signIn(server, "+15550133", "Cy", true);
    }

    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    @Test
    public void pausingForFourHoursShowsTheTimeLeftAndResumeNowResumes() {
        final GroupActivity group = Screens.familyMap();
        AppTestSupport.click(group.findViewById(R.id.drawer_action_settings));
        final SettingsActivity settings = AppTestSupport.next(group, SettingsActivity.class);
        AppTestSupport.click(settings.findViewById(R.id.action_travel_mode));
        final TravelModeActivity travelMode = AppTestSupport.next(settings, TravelModeActivity.class);
        final ViewSwitcher switcher = (ViewSwitcher) travelMode.findViewById(R.id.switcher);
        // Child 0 of the switcher holds the duration choices; child 1 is the countdown shown while
        // paused.
        assertEquals(0, switcher.getDisplayedChild());

        // the options are 2, 4 and 8 hours, each followed by a separator
        travelMode.mTravelModeOptionGroup.getChildAt(2).performClick();
        // With the 4-hour option picked, this button starts the pause; the same view is relabelled
        // resume now afterwards.
        AppTestSupport.click(travelMode.findViewById(R.id.action_pause_monitoring));

        // 4 hours is 14,400,000 ms, the value both the countdown text and the event's time are
        // compared with.
        final long fourHours = TimeUnit.HOURS.toMillis(4);
        assertEquals(1, switcher.getDisplayedChild());
        assertEquals(UiUtils.getCondensedTime(travelMode, fourHours, false),
                ((TextView) travelMode.findViewById(R.id.time_remaining)).getText().toString());
        // Progress is 100 right after the pause, while the whole four hours are still left.
        assertEquals(100, ((CircularProgressView) travelMode.findViewById(R.id.circle_progress_view)).getProgress());
        assertEquals(travelMode.getString(R.string.resume_now),
                ((TextView) travelMode.findViewById(R.id.action_pause_monitoring)).getText().toString());
        // The status reaches the bus asynchronously, so the test waits for one of type 0 before
        // checking its time.
        AppTestSupport.until(() -> status() != null && status().type == 0);
        assertEquals(fourHours, status().time);

        // The same button now resumes: the choices come back at once, while the type 1 status has
        // to be waited for.
        AppTestSupport.click(travelMode.findViewById(R.id.action_pause_monitoring));
        assertEquals(0, switcher.getDisplayedChild());
        assertEquals(travelMode.getString(R.string.start_travel_mode),
                ((TextView) travelMode.findViewById(R.id.action_pause_monitoring)).getText().toString());
        AppTestSupport.until(() -> status() != null && status().type == 1);
    }

    /** The pause or resume the kit last handed to the recording engine (which takes it off the bus once handled). */
    private static RecordingStatusEvent status() {
        // Reads the sticky RecordingStatusEvent held by the recording manager's event bus; the
        // result is null when none is held.
        return RecordingManager.getInstance().getEventBus().getStickyEvent(RecordingStatusEvent.class);
    }
}
