/*
 * Checks that pausing through the kit stores a schedule on the server and fetches it back
 * unchanged, then that a schedule change makes the flow manager publish a sticky recording status
 * built from the server's recording intent and that schedule. setUp builds a fresh host with its
 * server, initialized SDK and active session before registering the flow manager, and tearDown
 * undoes both in reverse order. Waits go through SdkHost.until, which pumps the main looper while
 * answers arrive from other threads.
 */
package io.cens.android.sdk.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.cens.android.sdk.recording.internal.events.RecordingStatusEvent;
import io.cens.android.sdk.recording.internal.events.ScheduleChangedEvent;
import io.cens.android.sdk.recording.internal.handlers.FlowManager;
import io.cens.android.sdk.recording.models.RecordingPauseSchedule;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Server recording intent and unattended pause: the kit's pause schedule calls reach the server,
 * and the flow manager reads the recording intent and the schedule into the sticky status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlowTest {

    private SdkHost host;
    private FlowManager flow;

    @Before
    public void setUp() throws Exception {
        host = new SdkHost();
        flow = new FlowManager();
        // The manager must be registered before the test posts ScheduleChangedEvent, or no status
        // would ever be published for the wait below.
        flow.register();
    }

    @After
    public void tearDown() {
        flow.unregister();
        host.close();
    }

    @Test
    public void readsIntentAndPauseIntoTheStatus() throws Exception {
        IRecordingKit kit = Recording.getInstance();
        // A fixed start in epoch milliseconds; the schedule spans one hour (3600000 ms) in a
        // GMT+02:00 zone.
        long start = 1500000000000L;
        RecordingPauseSchedule schedule = new RecordingPauseSchedule(start, start + 3600000L, TimeZone.getTimeZone("GMT+02:00"));
        // toBlocking().single() waits for the server call to finish, so the stored schedule can be
        // read right after.
        kit.pauseRecording(schedule).toBlocking().single();
        // The server keeps the begin time in whole seconds: 1500000000000 ms / 1000 = 1500000000.
        assertEquals(1500000000L, host.routes().schedule(host.driverId).getLong("begin_time_unix_epoch"));
        // Comparing JSON strings checks that the fetched schedule serializes exactly like the one
        // that was sent.
        assertEquals(schedule.toJSON().toString(), kit.fetchPauseSchedule().toBlocking().single().toJSON().toString());

        // Sets this device's recording intent on the server first, so the schedule change that
        // follows reads the new values.
        host.routes().setRecordingIntent(host.deviceId, true, true, false, true);
        host.bus().post(new ScheduleChangedEvent());
        // The status is posted asynchronously, so the test pumps the main looper until the sticky
        // event appears.
        SdkHost.until(() -> host.bus().getStickyEvent(RecordingStatusEvent.class) != null);
        RecordingStatusEvent status = host.bus().getStickyEvent(RecordingStatusEvent.class);
        // Unattended recording resumes (type 1) with the server's intent and schedule.
        assertEquals(1, status.type);
        assertTrue(status.status.getUnattendedRecording());
        assertTrue(status.status.getCompanyRecordingIntent());
        assertEquals(schedule.toJSON().toString(), status.status.getSchedule().toJSON().toString());
        assertTrue(kit.fetchRecordingIntended().toBlocking().single());
        assertTrue(kit.isRecordingIntended());

        // Cancelling deletes the server's schedule, so the route then returns null for the driver.
        kit.cancelPauseSchedule().toBlocking().single();
        assertNull(host.routes().schedule(host.driverId));
    }
}
