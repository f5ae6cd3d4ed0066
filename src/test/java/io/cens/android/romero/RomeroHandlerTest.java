/*
 * Checks how RomeroHandler routes a delayed runnable by the length of its delay. A 2000 ms delay
 * schedules no alarm and runs once the main looper is advanced by 2 s. A half-day delay instead
 * schedules an RTC_WAKEUP alarm that is allowed while idle, and it runs only after that alarm
 * fires and the looper drains. Removing a pending 60 s runnable cancels its alarm. The test runs
 * with a plain Application, so the app's own startup does not run.
 */
package io.cens.android.romero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** Short delays run on the Handler; long ones go through an alarm and the handler's receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RomeroHandlerTest {

    @Test
    public void shortDelayOnTheHandlerLongDelayThroughAnAlarm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The handler is bound to the main looper, so the shadow looper's idle calls below are
        // what run its posts.
        RomeroHandler handler = new RomeroHandler(context, Looper.getMainLooper());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        AtomicInteger shortRuns = new AtomicInteger();
        AtomicInteger longRuns = new AtomicInteger();

        handler.postDelayed(shortRuns::incrementAndGet, 2000);
        // A 2 s delay stays on the Handler; no alarm is scheduled for it.
        assertNull(alarms.peekNextScheduledAlarm());
        // idleFor advances the looper's clock by 2 s, which is exactly enough for the 2000 ms post
        // to come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shortRuns.get());

        // INTERVAL_HALF_DAY is twelve hours in milliseconds, far past any Handler-only delay.
        handler.postDelayed(longRuns::incrementAndGet, AlarmManager.INTERVAL_HALF_DAY);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.isAllowWhileIdle());
        // Firing the alarm delivers it to the handler's receiver, which queues the runnable on the
        // looper; idle() is needed before the run count changes.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, longRuns.get());
        // The alarm is one-shot: once it has fired, nothing is left scheduled.
        assertNull(alarms.peekNextScheduledAlarm());

        // A removed long delay cancels its alarm and never runs.
        Runnable removed = longRuns::incrementAndGet;
        // A 60 s delay also takes the alarm path, so the cutoff lies somewhere between 2 s and 60
        // s.
        handler.postDelayed(removed, 60000);
        assertNotNull(alarms.peekNextScheduledAlarm());
        handler.removeCallbacks(removed);
        assertNull(alarms.peekNextScheduledAlarm());
        // The count is still 1, from the half-day run; the removed runnable added nothing.
        assertFalse(longRuns.get() > 1);
    }
}
