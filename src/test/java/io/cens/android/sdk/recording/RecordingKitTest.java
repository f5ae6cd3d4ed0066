/*
 * Exercises the kit from Recording.getInstance in a single test, as an app would. It first reads
 * device support and pause state, then registers setting and permission listeners and checks what
 * they hear when settings and permissions are read. It then posts recording-state events straight
 * onto the SDK's event bus to reach the low-power, location, trip and event listeners, pauses and
 * resumes to check the sticky RecordingStatusEvent, and finally creates the started recording
 * service and makes this device active on the server. All listeners append to one list, so checks
 * look for entries by content rather than by order.
 */
package io.cens.android.sdk.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import android.location.Location;

import io.cens.android.sdk.core.PermissionListener;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.internal.events.ClearMarker;
import io.cens.android.sdk.recording.internal.events.FlushMarker;
import io.cens.android.sdk.recording.internal.events.ForegroundFlag;
import io.cens.android.sdk.recording.internal.events.IdleMarker;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;
import io.cens.android.sdk.recording.internal.events.RecordingStatusEvent;
import io.cens.android.sdk.recording.manifest.services.RecordingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The recording kit's API as the app uses it: device support, settings and permissions with their
 * listeners, pause and resume, and the service it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordingKitTest {

    private SdkHost host;

    @Before
    public void setUp() throws Exception {
        host = new SdkHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void kitAnswersAndListenersHearTheirEvents() {
        IRecordingKit kit = Recording.getInstance();
        assertTrue(kit.isDeviceSupported());
        assertFalse(kit.isLowPowerModeEnabled());
        assertFalse(kit.isRecordingPaused());

        // Every listener appends a labelled string here, so one list records what all of them
        // heard.
        final List<String> heard = new ArrayList<>();
        RecordingSettingListener settings = (setting, enabled) -> heard.add("setting " + setting + "=" + enabled);
        RecordingSettingListener removed = (setting, enabled) -> heard.add("removed");
        PermissionListener permissions = (permission, status) -> heard.add(permission + "=" + status);
        kit.addSettingListener(settings);
        kit.addSettingListener(removed);
        // The second listener is removed before anything is read, so a "removed" entry must never
        // appear.
        kit.removeSettingListener(removed);
        kit.addPermissionListener(permissions);

        // Reading them refreshes the settings and permissions, and the listeners hear each one
        // the first time.
        assertTrue(kit.getSettings().get(RecordingSettings.HIGH_ACCURACY_LOCATION));
        // The permission's status reads 0 here, and the permission listener must have heard that
        // same value.
        assertEquals(0, (int) kit.getPermissions().get(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(heard.toString(), heard.contains("setting " + RecordingSettings.HIGH_ACCURACY_LOCATION + "=true"));
        assertTrue(heard.toString(), heard.contains(Manifest.permission.ACCESS_FINE_LOCATION + "=0"));
        assertFalse(heard.contains("removed"));

        // What the recording states post (their machine is the engine's part) reaches the
        // low-power, location, trip-detection and event listeners on the main thread.
        kit.addLowPowerModeListener(enabled -> heard.add("low power " + enabled));
        kit.addLocationListener(location -> heard.add("location " + location.getLocation().getLatitude()));
        kit.addTripDetectionListener(new RecordingTripDetectionListener() {
            @Override
            public void onStarted() {
                heard.add("trip started");
            }

            @Override
            public void onEnded() {
                heard.add("trip ended");
            }
        });
        kit.addEventListener(() -> heard.add("idle"));
        host.bus().postSticky(new ForegroundFlag(true));
        host.bus().post(new LocationSampleEvent(gps()));
        host.bus().post(new ClearMarker());
        host.bus().post(new FlushMarker());
        host.bus().post(new IdleMarker());
        assertTrue(kit.isLowPowerModeEnabled());
        assertTrue(heard.toString(), heard.containsAll(java.util.Arrays.asList(
                "low power true", "location 42.35", "trip started", "trip ended", "idle")));

        // A pause reaches the recording states as the sticky status; a resume replaces it.
        try {
            // A zero duration throws IllegalArgumentException; fail runs only if it did not.
            kit.pauseRecording(0L);
            fail("a pause needs a duration");
        } catch (IllegalArgumentException expected) {
        }
        kit.pauseRecording(60000L);
        SdkHost.until(() -> host.bus().getStickyEvent(RecordingStatusEvent.class) != null);
        RecordingStatusEvent pause = host.bus().getStickyEvent(RecordingStatusEvent.class);
        // A pause posts status type 0 carrying the requested 60000 ms; a resume posts type 1,
        // which the next wait looks for.
        assertEquals(0, pause.type);
        assertEquals(60000L, pause.time);
        kit.resumeRecording();
        // getStickyEvent returns the latest sticky status, so seeing type 1 shows the resume
        // replaced the pause.
        SdkHost.until(() -> host.bus().getStickyEvent(RecordingStatusEvent.class).type == 1);

        // The kit started the recording service; the system creates it and it makes this device
        // the driver's active recording device when asked.
        Application app = (Application) host.context;
        // getNextStartedService returns the intent the kit passed to startService on the
        // application.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(RecordingService.class.getName(), started.getComponent().getClassName());
        // Building the service from that intent and calling create runs its onCreate as the system
        // would.
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class, started).create();
        kit.setActiveDevice();
        // setActiveDevice answers asynchronously, so the wait polls the server until it lists this
        // device as the driver's active one.
        SdkHost.until(() -> host.deviceId.equals(host.routes().activeDevice(host.driverId)));
        // Destroying the service ends its lifecycle before tearDown closes the session.
        service.destroy();
    }

    /**
     * Builds a GPS point at 42.35, -71.06 with a stateful context starting at boot time; only its
     * latitude is checked.
     */
    private TrackingPoint gps() {
        Location location = new Location("gps");
        location.setLatitude(42.35);
        location.setLongitude(-71.06);
        TrackingStatefulContext state = new TrackingStatefulContext.Builder(TimeUtils.bootTimeMillis()).build();
        return new TrackingPoint.TrackingPointBuilder(TrackingPoint.SensorType.GPS, state, System.currentTimeMillis())
                .setLocation(location)
                .build();
    }
}
