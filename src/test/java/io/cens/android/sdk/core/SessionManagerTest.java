package io.cens.android.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import io.cens.android.sdk.core.internal.models.CoreSession;
import io.cens.stub.server.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * SDK start and session, as the host app drives them: initialize with the endpoint and kits,
 * activate, the calls the app makes while a session is on, terminate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionManagerTest {

    /** A kit that records what the core tells it. */
    static final class RecordingKit implements IKit {
        final List<String> calls = new ArrayList<>();

        @Override public void onActivated() { calls.add("activated"); }
        @Override public void onTerminated() { calls.add("terminated"); }
        @Override public void parsePushIntent(Intent intent) { calls.add("push " + intent.getAction()); }
        @Override public void addPermissionListener(PermissionListener listener) { }
        @Override public void removePermissionListener(PermissionListener listener) { }
        @Override public Map<String, Integer> getPermissions() { return new HashMap<>(); }
        @Override public void forceSync() { calls.add("sync"); }
        @Override public void clearData() { calls.add("clear"); }
    }

    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (SessionManager.getInstance().isInitialized() && SessionManager.getInstance().hasSession()) {
            SessionManager.getInstance().terminate();
        }
        server.stop();
    }

    /** Lets this time pass: what the SDK's handler has due runs, on the looper or by alarm. */
    private void runDueWithin(long ms) {
        long deadline = System.currentTimeMillis() + ms;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 5000)));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm;
        for (int fired = 0; fired < 50 && (alarm = alarms.peekNextScheduledAlarm()) != null
                && alarm.triggerAtTime <= deadline; fired++) {
            long wait = alarm.triggerAtTime - System.currentTimeMillis();
            if (wait > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
            }
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void activateStoresTheSessionUntilTerminate() {
        RecordingKit kit = new RecordingKit();
        SessionManager sdk = SessionManager.getInstance();
        sdk.initialize(context, null, server.url(), kit);
        assertTrue(sdk.isInitialized());
        assertFalse(sdk.hasSession());
        String instanceId = sdk.getInstanceId();
        assertFalse(instanceId.isEmpty());

        Session session = new CoreSession("driver-1", "device-1", "access-1", "refresh-1");
        sdk.activate(session);
        assertTrue(sdk.hasSession());
        assertEquals("driver-1", sdk.getSession().getDriverId());
        assertEquals("[activated]", kit.calls.toString());

        // forceSync makes every kit sync.
        sdk.forceSync();
        assertTrue(kit.calls.contains("sync"));

        // A push reaches the kits after a random delay of up to 30 s (past 5 s by an alarm).
        sdk.parsePushIntent(new Intent("io.cens.android.intent.action.PUSH"));
        runDueWithin(30000);
        assertTrue(kit.calls.contains("push io.cens.android.intent.action.PUSH"));
        // The manifest's PushReceiver forwards the SYNC broadcast the same way.
        context.sendBroadcast(new Intent("io.cens.android.intent.action.SYNC").setPackage(context.getPackageName()));
        runDueWithin(30000);
        assertEquals(1, Collections.frequency(kit.calls, "push io.cens.android.intent.action.SYNC"));
        // Every 12 hours the session's periodic sync sends the kits a SYNC intent.
        runDueWithin(AlarmManager.INTERVAL_HALF_DAY);
        assertTrue(Collections.frequency(kit.calls, "push io.cens.android.intent.action.SYNC") >= 2);

        // The session survives a restart: a new start reads it back from the preferences. The
        // install id stays.
        RecordingKit restarted = new RecordingKit();
        sdk.initialize(context, null, server.url(), restarted);
        assertEquals(session, sdk.getSession());
        assertEquals(instanceId, sdk.getInstanceId());

        // In one process the kits of both starts stay installed.
        sdk.terminate();
        assertFalse(sdk.hasSession());
        assertNull(sdk.getSession());
        assertTrue(kit.calls.contains("terminated"));
        assertTrue(restarted.calls.contains("terminated"));
        sdk.initialize(context, null, server.url(), new RecordingKit());
        assertFalse(sdk.hasSession());
    }
}
