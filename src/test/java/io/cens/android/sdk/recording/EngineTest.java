package io.cens.android.sdk.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.ConfigEvent;
import io.cens.android.sdk.recording.internal.events.SettingsEvent;
import io.cens.android.sdk.recording.internal.receiver.ActivityReceiver;
import io.cens.android.sdk.recording.internal.receiver.LocationReceiver;
import io.cens.android.sdk.recording.internal.statemachine.RecordingState;
import io.cens.android.sdk.recording.internal.statemachine.RecordingStatus;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;
import io.cens.android.sdk.recording.manifest.services.RecordingService;
import io.cens.stub.server.RecordingRoutes;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;

/**
 * The recording engine on an ordinary device: the service the kit starts runs the trip-detection
 * machine over the fixes the device's location provider delivers, stores and uploads the trip,
 * and stops with the kit.
 *
 * The SDK runs its machine only off a unit-test build (its check is cached in a static), so this
 * class gives the device an ordinary fingerprint. Its own shadow of Play services' availability
 * check gives it a sandbox of its own (a custom shadow changes Robolectric's instrumentation
 * configuration, part of the sandbox key), with fresh statics, apart from the tests that rely on
 * the unit-test mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = EngineTest.PlayServices.class)
public class EngineTest {

    /** The device's part: Play services' own check before its clients connect. */
    @Implements(GoogleApiAvailabilityLight.class)
    public static class PlayServicesLight {
        static boolean present;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return present ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
        }
    }

    /** The device's part: whether Play services are installed. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices extends PlayServicesLight {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return present ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
        }
    }

    /** Changes nothing of Play services: only keeps a test's sandbox apart. */
    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServicesUtilSandbox {
    }

    /** Changes nothing of Play services either: only keeps a test's sandbox apart. */
    @Implements(GooglePlayServicesUtilLight.class)
    public static class PlayServicesUtilLightSandbox {
    }

    /** Changes nothing of Play services' location API: only keeps a test's sandbox apart. */
    @Implements(LocationServices.class)
    public static class LocationServicesSandbox {
    }

    /** Changes nothing of Play services' activity API: only keeps a test's sandbox apart. */
    @Implements(ActivityRecognition.class)
    public static class ActivityRecognitionSandbox {
    }

    /** Changes nothing of Play services' geofencing API: only keeps a test's sandbox apart. */
    @Implements(GeofencingRequest.class)
    public static class GeofencingRequestSandbox {
    }

    /** Changes nothing of Play services' location results: only keeps a test's sandbox apart. */
    @Implements(LocationResult.class)
    public static class LocationResultSandbox {
    }

    /** Changes nothing of Play services' location availability: only keeps a test's sandbox apart. */
    @Implements(LocationAvailability.class)
    public static class LocationAvailabilitySandbox {
    }

    /** Changes nothing of Play services' location settings: only keeps a test's sandbox apart. */
    @Implements(LocationSettingsRequest.class)
    public static class LocationSettingsRequestSandbox {
    }

    // Far from the geofence the engine starts around (the last known location).
    private static final double LAT = 37.77;
    private static final double LNG = -122.42;

    private SdkHost host;
    private Application app;
    private ServiceController<RecordingService> service;
    private int fixes;

    @Before
    public void setUp() throws Exception {
        ShadowBuild.setFingerprint("acme/phone/phone:9/PQ1A/1:user/release-keys");
        PlayServicesLight.present = false;
        app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The device's part: location is on.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void tearDown() {
        host.close();
        if (service != null) {
            service.destroy();
        }
        settle();
    }

    @Test
    public void detectsStoresAndUploadsADrive() {
        startService();
        until(() -> state() == RecordingState.STARTED);

        restsAt(0);
        drivesOff(30);
        for (int i = 34; i < 42; i++) {
            fix(i, 15f);
        }
        // The samples stop: a minute later the driving watchdog's alarm hands over to the
        // cooldown.
        aMinuteLater();
        until(() -> state() == RecordingState.COOLDOWN);

        // The storage writes on a thread of its own, and the upload that entering geofencing
        // started may already have taken some of the points to the server.
        until(() -> rows(SensorType.GPS) + points(SensorType.GPS) >= 10
                && rows(SensorType.STATE) + points(SensorType.STATE) >= 6);

        // A sync uploads the trip's points to the server.
        fixesReachTheServer();

        // Stopping the kit finishes the machine, which stops the service.
        SessionManager.getInstance().terminate();
        until(() -> shadowOf(service.get()).isStoppedBySelf());
        until(() -> "FINISHED FINISH".equals(lastState()));
        ConfigEvent status = host.bus().getStickyEvent(ConfigEvent.class);
        assertEquals(RecordingStatus.STOPPED, status.config);
    }

    @Test
    @Config(shadows = PlayServicesUtilSandbox.class)
    public void goesOnRecordingWhenNoFixComesAtTheStart() {
        startService();
        until(() -> state() == RecordingState.STARTED);

        // No fix within the start's timeout: the machine geofences around the last known
        // location, and a later drive out of it is detected.
        advance(31000);
        until(() -> state() == RecordingState.GEOFENCING);
        drivesOff(0);
    }

    @Test
    @Config(shadows = LocationServicesSandbox.class)
    public void goesOnListeningAfterATripThatEndsOnFoot() {
        // The device's part: activity recognition is allowed.
        shadowOf(app).grantPermissions("com.google.android.gms.permission.ACTIVITY_RECOGNITION");
        startService();
        until(() -> state() == RecordingState.STARTED);

        // Geofencing, entered with the last activity on foot, still hears a later drive.
        drivesAndWalksAway();
        drivesOff(90);
    }

    @Test
    @Config(shadows = GeofencingRequestSandbox.class)
    public void liteModeGoesOnListeningAfterAWalk() {
        shadowOf(app).grantPermissions("com.google.android.gms.permission.ACTIVITY_RECOGNITION");
        // The host app asks for the lite kit (its machine only geofences and warms up).
        startService(new RecordingKit.Builder().setConfig(new RecordingConfig.Builder().lite().build()).build());
        until(() -> state() == RecordingState.STARTED);

        // A good fix ends the start, the next one out of the geofence wakes the machine up; the
        // phone is carried on foot, and its request for a fix times out: geofencing, entered with
        // the last activity on foot, still hears the next exit.
        restsAt(0);
        fix(30, 0f);
        until(() -> state() == RecordingState.WARMUP_LOW_POWER);
        activity(DetectedActivity.ON_FOOT);
        until(() -> state() == RecordingState.REQUESTING);
        advance(31000);
        until(() -> state() == RecordingState.GEOFENCING);
        fix(60, 0f);
        until(() -> state() == RecordingState.WARMUP_LOW_POWER);
    }

    @Test
    @Config(shadows = ActivityRecognitionSandbox.class)
    public void goesOnRecordingWhenNoFixComesAfterAGeofenceExit() {
        startService();
        until(() -> state() == RecordingState.STARTED);
        restsAt(0);

        // Geofencing, back without a fix, hears a later drive.
        exitsAndLosesGps(30);
        drivesOff(60);
    }

    @Test
    @Config(shadows = PlayServicesUtilLightSandbox.class)
    public void staysGeofencingAtRestAtTheGeofenceCentre() {
        // The device's part: its last known location, where the phone rests.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        here.setAccuracy(6f);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        startService();
        until(() -> state() == RecordingState.STARTED);

        // A fix at the centre ends the start; entering geofencing stores a point where the phone
        // is, which keeps the machine in geofencing.
        fix(0, 0f);
        until(() -> rows(SensorType.GPS) > fixes);
        settle();
        assertEquals(RecordingState.GEOFENCING, state());
        assertEquals(0, rows(SensorType.GPS, "latitude = 0 AND longitude = 0"));
    }

    @Test
    @Config(shadows = LocationSettingsRequestSandbox.class)
    public void storesTheHeartbeatsPointAndGoesOnRecording() {
        startService();
        until(() -> state() == RecordingState.STARTED);
        restsAt(0);

        // Half an hour on, the service's heartbeat pokes the engine: its device-context point is
        // stored and uploaded beside the start's, and a later drive is stored and uploaded too.
        nextAlarmAfter(1800000);
        until(() -> rows(SensorType.DEVICE_CONTEXT) + points(SensorType.DEVICE_CONTEXT) >= 2);
        drivesOff(30);
        fixesReachTheServer();
    }

    @Test
    @Config(shadows = LocationResultSandbox.class)
    public void geofencesWhereATripEnds() {
        startService();
        until(() -> state() == RecordingState.STARTED);
        restsAt(0);
        drivesOff(30);

        // The driver parks (the last fix, second 33): the samples stop, the driving watchdog hands
        // over to the cooldown, which times out.
        aMinuteLater();
        until(() -> state() == RecordingState.COOLDOWN);
        nextAlarmAfter(260000);
        until(() -> state() == RecordingState.GEOFENCING);

        // The geofence is centred at the parking spot: a fix there changes nothing, and a drive
        // away from it is detected.
        fix(33, 0f);
        assertEquals(RecordingState.GEOFENCING, state());
        drivesOff(63);
    }

    @Test
    @Config(shadows = LocationAvailabilitySandbox.class)
    public void forcesTheUploadWhenGeofencingComesBackWithoutAFix() {
        shadowOf(app).grantPermissions("com.google.android.gms.permission.ACTIVITY_RECOGNITION");
        startService();
        until(() -> state() == RecordingState.STARTED);

        // Geofencing is entered before the cooldown's upload delay has run out, and again, without
        // a fix, after an exit: the upload is forced when the delay runs out, and a later drive is
        // stored and uploaded.
        drivesAndWalksAway();
        exitsAndLosesGps(60);
        nextAlarmAfter(600000);
        drivesOff(120);
        fixesReachTheServer();
    }

    /**
     * Play services are present but their service cannot be reached (as on this host). The extra
     * shadows also give this test a sandbox (and SDK) of its own: the app tests shadow the same two
     * availability checks, so a third, changeless one keeps the sets apart.
     */
    @Test
    @Config(shadows = {PlayServicesLight.class, PlayServicesUtilSandbox.class})
    public void stopsWithAFatalErrorWhenPlayServicesFailToConnect() {
        PlayServicesLight.present = true;
        startService();

        // The machine cannot go on without its platform connection: it finishes, the engine
        // reports the fatal error and the service stops.
        until(() -> shadowOf(service.get()).isStoppedBySelf());
        until(() -> lastState() != null && lastState().startsWith("FINISHED "));
        ConfigEvent status = host.bus().getStickyEvent(ConfigEvent.class);
        assertEquals(RecordingStatus.FATAL_ERROR, status.config);
    }

    /** A drive; the driver walks away, the trip ends, and the machine geofences. */
    private void drivesAndWalksAway() {
        restsAt(0);
        drivesOff(30);
        activity(DetectedActivity.ON_FOOT);
        until(() -> state() == RecordingState.COOLDOWN);
        activity(DetectedActivity.ON_FOOT);
        until(() -> state() == RecordingState.GEOFENCING);
    }

    /**
     * A fix out of the geofence wakes the machine up, then GPS is lost: the warm-up, its request
     * for a fix and the warm-up for speed time out, back to geofencing.
     */
    private void exitsAndLosesGps(int second) {
        fix(second, 0f);
        until(() -> state() == RecordingState.WARMUP_LOW_POWER);
        advance(21000);
        until(() -> state() == RecordingState.REQUESTING);
        advance(31000);
        until(() -> state() == RecordingState.WARMUP);
        aMinuteLater();
        until(() -> state() == RecordingState.GEOFENCING);
    }

    /** A good fix ends the start: the machine geofences around it. */
    private void restsAt(int second) {
        fix(second, 0f);
        until(() -> state() == RecordingState.GEOFENCING);
    }

    /**
     * A fix out of the geofence wakes the machine up to warm up; no activity heard, after its
     * timeout the warm-up asks for a fine fix, then for speed.
     */
    private void drivesOff(int second) {
        fix(second, 0f);
        until(() -> state() == RecordingState.WARMUP_LOW_POWER);
        advance(21000);
        until(() -> state() == RecordingState.REQUESTING);
        fix(second + 2, 15f);
        until(() -> state() == RecordingState.WARMUP);
        fix(second + 3, 15f);
        until(() -> state() == RecordingState.DRIVING);
    }

    /**
     * A sync uploads every fix taken (one asked for while an upload still runs is dropped, so it
     * is asked for while points are left).
     */
    private void fixesReachTheServer() {
        until(() -> {
            if (rows(SensorType.GPS) > 0) {
                Recording.getInstance().forceSync();
            }
            return points(SensorType.GPS) >= fixes;
        });
    }

    private void startService() {
        startService(new RecordingKit());
    }

    /** The host app starts the SDK with the kit; the service the kit starts is created. */
    private void startService(RecordingKit kit) {
        try {
            host = new SdkHost(kit);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The service side: this device records unattended.
        host.routes().setRecordingIntent(host.deviceId, true, true, true, false);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(RecordingService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(RecordingService.class, started).create();
    }

    /** The location provider delivers a fix to the request the engine made (its broadcast). */
    private void fix(int second, float speedMps) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG + second * 0.0002);
        location.setAccuracy(8f);
        location.setSpeed(speedMps);
        location.setBearing(90f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        app.sendBroadcast(new Intent(LocationReceiver.getLocationUpdateAction())
                .putExtra(LocationManager.KEY_LOCATION_CHANGED, location));
        fixes++;
        advance(1000);
    }

    /** The platform's activity recognition delivers its result to the engine's request. */
    private void activity(int type) {
        ActivityRecognitionResult result = new ActivityRecognitionResult(new DetectedActivity(type, 100),
                System.currentTimeMillis(), SystemClock.elapsedRealtime());
        app.sendBroadcast(new Intent(ActivityReceiver.getActivityUpdateAction())
                .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result));
        advance(1000);
    }

    /** A minute passes: the alarm that a state's minute-long timeout set goes off. */
    private void aMinuteLater() {
        nextAlarmAfter(60000);
    }

    /** The time passes, and the next alarm (a delay of 30 s or more on the engine's thread) goes off. */
    private void nextAlarmAfter(long ms) {
        advance(ms);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(RecordingManager.getInstance().getTrackingHandler().getBackingHandler().getLooper()).idle();
        }
    }

    private static void until(SdkHost.Condition condition) {
        try {
            SdkHost.until(() -> {
                settle();
                return condition.met();
            });
        } catch (AssertionError e) {
            throw new AssertionError("timed out in state " + state());
        }
    }

    private static RecordingState state() {
        SettingsEvent settings = RecordingManager.getInstance().getEventBus().getStickyEvent(SettingsEvent.class);
        return settings == null || settings.settings == null ? null : settings.settings.getTrackingState();
    }

    /** The state and event of the last state entry stored; null while the storage holds none. */
    private String lastState() {
        try (SQLiteDatabase db = db(); Cursor cursor = db.rawQuery("SELECT tracking_state, reason FROM "
                + TrackingPoint.typeName(SensorType.STATE) + " ORDER BY rowid DESC LIMIT 1", null)) {
            return cursor.moveToFirst() ? cursor.getString(0) + " " + cursor.getString(1) : null;
        } catch (SQLiteException notCreatedYet) {
            return null;
        }
    }

    private SQLiteDatabase db() {
        return SQLiteDatabase.openDatabase(app.getDatabasePath("tracking_kit.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    private int rows(SensorType type) {
        return rows(type, "1");
    }

    /** 0 while the storage thread has not created the database or its table yet. */
    private int rows(SensorType type, String where) {
        try (SQLiteDatabase db = db();
                Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TrackingPoint.typeName(type) + " WHERE " + where, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (SQLiteException notCreatedYet) {
            return 0;
        }
    }

    /** Points the server got, each counted once however often it was sent. */
    @SuppressWarnings("unchecked")
    private int points(SensorType type) {
        Set<Object> distinct = new HashSet<>();
        for (RecordingRoutes.Report report : host.routes().reports()) {
            Map<String, Object> points = (Map<String, Object>) report.payload.get(TrackingPoint.typeName(type));
            if (points != null) {
                distinct.addAll((List<Object>) points.get("points"));
            }
        }
        return distinct.size();
    }
}
