package io.cens.android.sdk.recording;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.core.internal.models.CoreSession;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.stub.server.CoreRoutes;
import io.cens.stub.server.RecordingRoutes;
import io.cens.stub.server.StubServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host app's part for the recording tests: starts the stand-in server, initializes the
 * SDK with the recording kit and activates a session, as the app does at start.
 */
final class SdkHost {

    interface Condition {
        boolean met();
    }

    final StubServer server;
    final Context context;
    /** The ids of the session the stand-in server opened for this host's driver. */
    final String driverId;
    final String deviceId;

    SdkHost() throws IOException {
        this(new RecordingKit());
    }

    SdkHost(RecordingKit kit) throws IOException {
        server = StubServer.start(0);
        context = RuntimeEnvironment.getApplication();
        // The device's part: the sticky battery broadcast that the SDK reads.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        SessionManager.getInstance().initialize(context, null, server.url(), kit);
        // The recording manager lives for the process; earlier tests' sticky events go.
        bus().removeAllStickyEvents();
        CoreRoutes core = CoreRoutes.of(server);
        Map<String, String> session = core.openSession(core.addDriver("driver@example.com"), new HashMap<String, String>());
        driverId = session.get("driver_id");
        deviceId = session.get("device_id");
        SessionManager.getInstance().activate(new CoreSession(driverId, deviceId,
                session.get("access_token"), session.get("refresh_token")));
    }

    EventBus bus() {
        return RecordingManager.getInstance().getEventBus();
    }

    RecordingRoutes routes() {
        return RecordingRoutes.of(server);
    }

    void close() {
        if (SessionManager.getInstance().hasSession()) {
            SessionManager.getInstance().terminate();
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers come back from other threads). */
    static void until(Condition condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
