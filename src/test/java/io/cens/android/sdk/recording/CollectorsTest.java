/*
 * Turns platform broadcasts into the events the recording code posts, using the dynamically
 * registered receivers as collectors. setUp registers seven PermissionReceiver collectors and then
 * subscribes an Events recorder to the SdkHost's bus. The test sends each broadcast through the
 * host context and polls with SdkHost.until until an event of the expected type has been recorded.
 * tearDown undoes this in reverse: unsubscribe, unregister the receivers, then close the host.
 */
package io.cens.android.sdk.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import io.cens.android.sdk.recording.internal.events.ConnectivityFlag;
import io.cens.android.sdk.recording.internal.events.EnabledFlag;
import io.cens.android.sdk.recording.internal.events.LocationMap;
import io.cens.android.sdk.recording.internal.events.ResumeMarker;
import io.cens.android.sdk.recording.internal.events.StateChangeEvent;
import io.cens.android.sdk.recording.internal.events.SyncMarker;
import io.cens.android.sdk.recording.internal.events.TrackingState;
import io.cens.android.sdk.recording.internal.events.TrackingToggle;
import io.cens.android.sdk.recording.internal.receiver.BatteryReceiver;
import io.cens.android.sdk.recording.internal.receiver.ConnectivityReceiver;
import io.cens.android.sdk.recording.internal.receiver.HeadsetReceiver;
import io.cens.android.sdk.recording.internal.receiver.LocationStateReceiver;
import io.cens.android.sdk.recording.internal.receiver.PermissionReceiver;
import io.cens.android.sdk.recording.internal.receiver.PhoneStateReceiver;
import io.cens.android.sdk.recording.internal.receiver.ScreenOffReceiver;
import io.cens.android.sdk.recording.internal.receiver.ShutdownReceiver;
import io.cens.android.sdk.recording.manifest.services.RecordingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Collectors: the dynamically registered receivers turn the device's broadcasts into the events
 * the recording code posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CollectorsTest {

    /** Keeps the events the collectors post. */
    public static final class Events {
        /**
         * Synchronized because the bus may add events while the test thread polls; a synchronized
         * list guards only single calls, so find must also hold the list's lock while it iterates.
         */
        final List<Object> got = Collections.synchronizedList(new ArrayList<>());

        /**
         * There is one subscriber method per event type, because the bus routes by parameter type;
         * an event type without a method here is never recorded, and its until would time out.
         */
        @Subscribe
        public void on(StateChangeEvent event) {
            got.add(event);
        }

        @Subscribe
        public void on(TrackingState event) {
            got.add(event);
        }

        @Subscribe
        public void on(TrackingToggle event) {
            got.add(event);
        }

        @Subscribe
        public void on(EnabledFlag event) {
            got.add(event);
        }

        @Subscribe
        public void on(ConnectivityFlag event) {
            got.add(event);
        }

        @Subscribe
        public void on(ResumeMarker event) {
            got.add(event);
        }

        @Subscribe
        public void on(SyncMarker event) {
            got.add(event);
        }

        @Subscribe
        public void on(LocationMap event) {
            got.add(event);
        }

        <T> T find(Class<T> type) {
            // Locking on the list itself keeps a concurrent add from breaking the iteration.
            synchronized (got) {
                // Returns the earliest recorded event of the type, so a later event of the same
                // type is not seen by the assertions.
                for (Object event : got) {
                    if (type.isInstance(event)) {
                        return type.cast(event);
                    }
                }
            }
            // Null means nothing of this type has arrived yet, which is exactly what the until
            // conditions poll for.
            return null;
        }
    }

    private SdkHost host;
    private final Events events = new Events();
    /**
     * Typed as PermissionReceiver so one loop can register them all in setUp and unregister them
     * all in tearDown.
     */
    private List<PermissionReceiver> receivers;

    @Before
    public void setUp() throws Exception {
        host = new SdkHost();
        receivers = Arrays.asList(new PhoneStateReceiver(), new ScreenOffReceiver(), new BatteryReceiver(),
                new HeadsetReceiver(), new LocationStateReceiver(), new ConnectivityReceiver(), new ShutdownReceiver());
        for (PermissionReceiver receiver : receivers) {
            receiver.register();
        }
        // Subscribed before any broadcast is sent, so no event posted by the collectors is missed.
        host.bus().register(events);
    }

    @After
    public void tearDown() {
        // Unsubscribing first means no event posted while the receivers are torn down reaches the
        // recorder.
        host.bus().unregister(events);
        for (PermissionReceiver receiver : receivers) {
            receiver.unregister();
        }
        host.close();
    }

    @Test
    public void broadcastsBecomeEvents() {
        host.context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        // Broadcast delivery and posting are asynchronous, so the test polls until an event exists
        // before reading it.
        SdkHost.until(() -> events.find(StateChangeEvent.class) != null);
        StateChangeEvent call = events.find(StateChangeEvent.class);
        // The OFFHOOK state is expected to post an event named PHONE_CALL with on set to true.
        assertEquals("PHONE_CALL", call.name);
        assertTrue(call.on);

        // Low battery (with low-battery detection on, as by default) and power plugged in.
        host.context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        // Low battery is expected to post a TrackingToggle with enabled set.
        SdkHost.until(() -> events.find(TrackingToggle.class) != null);
        assertTrue(events.find(TrackingToggle.class).enabled);
        host.context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        SdkHost.until(() -> events.find(TrackingState.class) != null);
        // Unplugging power is expected to post a TrackingState that is not active.
        assertFalse(events.find(TrackingState.class).active);

        // Headset state 1 is expected to post a ConnectivityFlag.
        host.context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        SdkHost.until(() -> events.find(ConnectivityFlag.class) != null);

        // A connectivity change is expected to post an EnabledFlag.
        host.context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SdkHost.until(() -> events.find(EnabledFlag.class) != null);

        // Screen off: resume marker at once, the sync marker half a second later.
        host.context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        SdkHost.until(() -> events.find(ResumeMarker.class) != null);
        // The sync marker is a delayed post on the main looper, so the looper's clock must be
        // moved past the half-second delay before that post runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        SdkHost.until(() -> events.find(SyncMarker.class) != null);

        // A provider change refreshes the platform settings.
        host.context.sendBroadcast(new Intent(android.location.LocationManager.PROVIDERS_CHANGED_ACTION));
        // A provider change is expected to post a LocationMap.
        SdkHost.until(() -> events.find(LocationMap.class) != null);

        // Shutdown stops the recording service.
        host.context.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        SdkHost.until(() -> {
            // Any stop request for a component other than RecordingService leaves the condition
            // false, so polling continues.
            Intent stopped = shadowOf((Application) host.context).getNextStoppedService();
            return stopped != null && RecordingService.class.getName().equals(stopped.getComponent().getClassName());
        });
    }
}
