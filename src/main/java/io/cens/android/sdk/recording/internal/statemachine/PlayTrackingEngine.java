/*
 * Hosts trip recording for the service and runs until its trip-detection machine ends. The
 * constructor registers the helpers, chooses the location, geofence and activity clients, builds
 * and starts the machine, and then connects Play services. Every machine step and callback is
 * posted to the tracking handler, so the running state, the snapshot replay and the connection
 * flags share one thread. States talk to the engine over the event bus: a RecordingSnapshot sets
 * the clients and sensors, and fixes, state changes and integrator calls are stored as
 * LocationSampleEvent points. finish() is guarded by a flag, so it runs once whichever path
 * (transition, error or stop) reaches it first.
 */
package io.cens.android.sdk.recording.internal.statemachine;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.LocationServices;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.RecordingSettings;
import io.cens.android.sdk.recording.framework.tasks.RecordingEventMarker;
import io.cens.android.sdk.recording.framework.tasks.StateMachine;
import io.cens.android.sdk.recording.framework.tasks.Task;
import io.cens.android.sdk.recording.framework.tasks.actions.SessionAction;
import io.cens.android.sdk.recording.framework.tasks.actions.TaskAction;
import io.cens.android.sdk.recording.framework.tasks.actions.TaskPairAction;
import io.cens.android.sdk.recording.framework.tasks.exceptions.TaskFailedException;
import io.cens.android.sdk.recording.internal.Registration;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.RecordingRequests;
import io.cens.android.sdk.recording.internal.events.ConfigEvent;
import io.cens.android.sdk.recording.internal.events.IntCounts;
import io.cens.android.sdk.recording.internal.events.LocationEvent;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.PowerFlag;
import io.cens.android.sdk.recording.internal.events.RecordingSnapshot;
import io.cens.android.sdk.recording.internal.events.ScheduleChangedEvent;
import io.cens.android.sdk.recording.internal.events.SettingsEvent;
import io.cens.android.sdk.recording.internal.events.StateChangeEvent;
import io.cens.android.sdk.recording.internal.events.StopMarker;
import io.cens.android.sdk.recording.internal.events.SyncSignal;
import io.cens.android.sdk.recording.internal.events.WakeSignal;
import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.location.GeofenceService;
import io.cens.android.sdk.recording.internal.location.LocationService;
import io.cens.android.sdk.recording.internal.location.LocationSource;
import io.cens.android.sdk.recording.internal.location.factory.LocationServicesFactory;
import io.cens.android.sdk.recording.internal.observer.PermissionContentObserver;
import io.cens.android.sdk.recording.internal.receiver.PermissionReceiver;
import io.cens.android.sdk.recording.internal.sensors.SensorController;
import io.cens.android.sdk.recording.internal.sensors.SensorHandlerFactory;
import io.cens.android.sdk.recording.internal.support.AudioUtils;
import io.cens.android.sdk.recording.internal.support.BatteryUtils;
import io.cens.android.sdk.recording.internal.support.DeviceUtils;
import io.cens.android.sdk.recording.internal.support.NetworkUtils;
import io.cens.android.sdk.recording.internal.support.PermissionUtils;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingSetting;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * The recording engine that RecordingService hosts. Created with the service, it registers the
 * processors, collectors and listeners, picks the location, geofence and activity clients (the
 * trip-injection files while a trip asset is set, Play services where available, else the
 * platform's location provider), builds the trip-detection machine and starts it. It applies the
 * requests the running state publishes, turns location fixes and device state changes into
 * tracking points, and reports its status as a sticky ConfigEvent. When the machine finishes it
 * unregisters everything.
 */
public class PlayTrackingEngine implements EngineCallbacks, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "PlayTrackingEngine";

    /**
     * Created and registered in the constructor; finish() unregisters them after the collectors.
     */
    private final List<Registration> processors;
    /**
     * Registered in the constructor and again on each IntCounts permission change; unregistered in
     * finish().
     */
    private final List<PermissionReceiver> collectors;
    /**
     * Handled the same way as the collectors; finish() unregisters these first.
     */
    private final List<PermissionContentObserver> listeners;
    private final StateMachine<TrackingStatefulContext> machine;
    private final TrackingStatefulContext context;
    /**
     * True while a trip asset path is set. It selects FILE clients and FILE sensor handlers
     * instead of live ones.
     */
    private final boolean injecting;
    /**
     * Null when injecting or when Play services are unavailable; connect() then reports the
     * connection at once.
     */
    private final GoogleApiClient googleApiClient;
    private final LocationSource locationSource;
    private final LocationService geofences;
    /**
     * Null when Play services are unavailable and no trip asset is set, so every use is guarded.
     */
    private final GeofenceService activities;
    /**
     * Only created while injecting; it is started after the machine and stopped in finish().
     */
    private final ConnectionMonitor infractions;
    /**
     * One controller per sensor request currently applied. Entries are matched by the request's
     * equals and hashCode.
     */
    private final Map<TrackingSensorRequest, SensorController> sensors = new HashMap<>();
    /**
     * The last requests applied, kept so that onConnected can apply them again once Play services
     * answer.
     */
    private RecordingSnapshot snapshot;
    /**
     * Set and cleared only on the tracking handler. A machine that reaches its final task while
     * this is set reports FATAL_ERROR instead of STOPPED.
     */
    private boolean connectionFailed;
    /**
     * Set once by finish(). Afterwards the event handlers and connect() return early, so a late
     * event touches no released client.
     */
    private boolean finished;

    public PlayTrackingEngine() {
        processors = StateMachineFactory.createProcessors();
        collectors = StateMachineFactory.createCollectors();
        listeners = StateMachineFactory.createListeners();
        for (Registration processor : processors) {
            processor.register();
        }
        for (PermissionReceiver collector : collectors) {
            collector.register();
        }
        for (PermissionContentObserver listener : listeners) {
            listener.register();
        }

        // A trip asset set for injection replaces the live location, geofence and activity
        // sources; otherwise Play services run them, or the platform's provider the fixes alone.
        injecting = !TextUtils.isEmpty(RecordingManager.getInstance().getFeatureChecker().getTripAssetPath());
        // Play services are used only when no trip asset is set. An injected trip therefore never
        // connects, even on a device with Play services.
        if (!injecting && DeviceUtils.isPlayServicesAvailable()) {
            googleApiClient = new GoogleApiClient.Builder(Registrar.getCoreManager().getContext())
                    .addApi(LocationServices.API)
                    .addApi(ActivityRecognition.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            locationSource = LocationServicesFactory.createLocationSource(LocationServicesFactory.LocationSourceType.GOOGLE, googleApiClient);
            geofences = LocationServicesFactory.createLocationService(LocationServicesFactory.LocationServiceType.GOOGLE, googleApiClient);
            activities = LocationServicesFactory.createGeofenceService(LocationServicesFactory.GeofenceType.GOOGLE, googleApiClient);
        } else {
            googleApiClient = null;
            // Here the fixes come from the trip asset or the platform provider, and the
            // LocationService is a MOCK. The activities service exists only while injecting.
            locationSource = LocationServicesFactory.createLocationSource(injecting
                    ? LocationServicesFactory.LocationSourceType.FILE : LocationServicesFactory.LocationSourceType.ANDROID, null);
            geofences = LocationServicesFactory.createLocationService(LocationServicesFactory.LocationServiceType.MOCK, null);
            activities = injecting ? LocationServicesFactory.createGeofenceService(LocationServicesFactory.GeofenceType.FILE, null) : null;
        }
        // The trip asset's infractions (phone use) stream alongside.
        infractions = injecting ? new ConnectionMonitor() : null;

        // The geofence starts around the last known location.
        final Location last = locationSource.getLastLocation();
        // The reference time is the boot-time clock; GPS and infraction points measure their
        // elapsed time from it.
        context = new TrackingStatefulContext.Builder(TimeUtils.bootTimeMillis())
                .setPluggedIn(BatteryUtils.isCharging())
                .setSettings(RecordingManager.getInstance().getStatus())
                .setGeofenceCenter(Pair.create(last.getLatitude(), last.getLongitude()))
                .build();
        // The context starts with the last known location as its current location as well as its
        // geofence center.
        context.setLocation(last);

        // Lite mode from the config selects which machine StateMachineFactory builds.
        machine = StateMachineFactory.buildMachine(RecordingManager.getInstance().getConfig().getLiteModeEnabled())
                .onTransition(new TaskPairAction<TrackingStatefulContext>() {
                    @Override
                    public void execute(RecordingEventMarker event, Task from, Task to, TrackingStatefulContext state) {
                        Logger.i(TAG, "State changed. from=%s to=%s event=%s", from, to, event);
                        // The check sits inside the transition listener, so only the transition
                        // into the final task triggers finish().
                        if (machine.isFinished()) {
                            // Runs after the finished state's entry, so its last point still
                            // reaches the storage.
                            RecordingManager.getInstance().getTrackingHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // connectionFailed is read when the posted runnable runs, not
                                    // when the transition fires. A failure posted in between
                                    // therefore still turns the result into FATAL_ERROR.
                                    finish(connectionFailed ? RecordingStatus.FATAL_ERROR : RecordingStatus.STOPPED);
                                }
                            });
                        }
                    }
                })
                .onError(new SessionAction<TrackingStatefulContext>() {
                    @Override
                    public void execute(TaskFailedException failure, TrackingStatefulContext state) {
                        // A failing task ends the whole engine: the current state is stopped
                        // directly, and the status is always FATAL_ERROR.
                        Logger.e(TAG, failure.getCause(), "State failed. state=%s event=%s", failure.getTask(), failure.getSession());
                        stopState();
                        finish(RecordingStatus.FATAL_ERROR);
                    }
                });

        // The engine registers before the machine starts, so the RecordingSnapshot that the first
        // state posts on entry reaches onEvent.
        RecordingManager.getInstance().getEventBus().register(this);
        // Sticky, so a subscriber that registers later still sees RECORDING until finish() posts
        // the final status.
        RecordingManager.getInstance().getEventBus().postSticky(new ConfigEvent(RecordingStatus.RECORDING));
        // Each machine step goes through this executor onto the tracking handler, so state code
        // never runs on the caller's thread.
        machine.start(context, new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                RecordingManager.getInstance().getTrackingHandler().post(command);
            }
        });
        // Connecting after start means the first requests can arrive before the connection.
        // onConnected replays them from the snapshot.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        if (infractions != null) {
            infractions.startInfraction();
        }
    }

    /**
     * Posted for RecordingKit.clearData: the storage deletes every stored point.
     */
    @Override
    public void start() {
        // Only a StopMarker is posted; the machine and the clients are not touched here.
        RecordingManager.getInstance().getEventBus().post(new StopMarker());
    }

    /**
     * Tells the running state to finish.
     */
    @Override
    public void stop(boolean fromShutdown) {
        Logger.d(TAG, "Stopping engine. from_shutdown=%b", fromShutdown);
        // The finish request is posted rather than sent at once, so it queues behind any machine
        // step already waiting on the handler.
        RecordingManager.getInstance().getTrackingHandler().post(new Runnable() {
            @Override
            public void run() {
                RecordingManager.getInstance().getEventBus().post(new SyncSignal());
                // The state's exit is now queued on the tracking handler; if the machine did not
                // take the finish (a state that cannot leave), the engine stops that state itself.
                RecordingManager.getInstance().getTrackingHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // If the SyncSignal made the machine reach its final task, the transition
                        // listener's finish() already ran or is queued. The finished flag makes a
                        // second call return at once.
                        if (!machine.isFinished()) {
                            stopState();
                            finish(RecordingStatus.STOPPED);
                        }
                    }
                });
            }
        });
    }

    /**
     * Records a device-context point (the device's context, as the started and finished states
     * record it) with the reason of the poke (push or heartbeat poll), then syncs.
     */
    @Override
    public void poke(boolean push) {
        // Null while no SettingsEvent is sticky. The point is then dropped by publish(), but
        // sync() below still runs.
        TrackingPoint.TrackingPointBuilder builder = point(TrackingPoint.SensorType.DEVICE_CONTEXT);
        final Map<Integer, TrackingSetting> settings = RecordingManager.getInstance().getStatus();
        final Map<String, Integer> permissions = RecordingManager.getInstance().getPermissions();
        // The GPS flag needs both the high-accuracy setting to be monitored and fine location
        // granted. Either alone gives false.
        publish(builder == null ? null
                : builder.setPokeReason(push ? TrackingPoint.PokeReason.PUSH : TrackingPoint.PokeReason.POLL)
                        .setGps(settings.get(RecordingSettings.HIGH_ACCURACY_LOCATION).monitoring && PermissionUtils.isFineLocationGranted(permissions))
                        .setWifi(settings.get(RecordingSettings.WIFI).monitoring)
                        .setAppStats(PermissionUtils.isUsageStatsMonitored(settings))
                        .setPhoneCalls(PermissionUtils.isPhoneStateGranted(permissions))
                        .setTextMessages(PermissionUtils.isSmsGranted(permissions))
                        .setNetworkType(NetworkUtils.getNetworkType())
                        .setBatteryLevel(BatteryUtils.getBatteryLevel()));
        // Runs whether or not a point was recorded.
        sync();
    }

    /**
     * Starts an upload and the server recording-intent check.
     */
    @Override
    public void sync() {
        RecordingManager.getInstance().getEventBus().post(new ScheduleChangedEvent());
    }

    /**
     * Makes this device the driver's active recording device.
     */
    @Override
    public void tick() {
        // The outcome is only logged; neither success nor failure changes engine state.
        RecordingRequests.setActiveRecordingDevice().subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject response) {
                Logger.d(TAG, "Active recording device set.");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                Logger.e(TAG, error, "Error setting the active recording device.");
            }
        });
    }

    /**
     * Stores an integrator event (RecordingKit.sendEvent) as an EVENT point.
     */
    @Override
    public void onNamedParams(String name, Map<String, Object> params) {
        TrackingPoint.TrackingPointBuilder builder = point(TrackingPoint.SensorType.EVENT);
        // Dropped without error when no state has published its settings.
        publish(builder == null ? null : builder.setEventType(name).setExtras(params));
    }

    /**
     * A point stamped now with the running state's context, or null while no state runs.
     */
    private static TrackingPoint.TrackingPointBuilder point(TrackingPoint.SensorType type) {
        // Unlike the GPS and infraction points, these points take the sticky SettingsEvent's
        // context and a wall-clock timestamp, not the engine's context and elapsed time.
        SettingsEvent settings = RecordingManager.getInstance().getEventBus().getStickyEvent(SettingsEvent.class);
        return settings == null || settings.settings == null ? null
                : new TrackingPoint.TrackingPointBuilder(type, settings.settings, System.currentTimeMillis());
    }

    /**
     * A null builder means no running state, and nothing is posted.
     */
    private static void publish(TrackingPoint.TrackingPointBuilder builder) {
        if (builder != null) {
            RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(builder.build()));
        }
    }

    /**
     * Applies the requests of the running state: location updates, geofences, activity updates at
     * its interval, sensors, and the platform connection it needs.
     */
    @Subscribe
    public void onEvent(RecordingSnapshot requests) {
        // After finish() every client is released, so a late snapshot must not request updates
        // again.
        if (finished) {
            return;
        }
        // Stored before it is applied, so onConnected can apply the latest requests again.
        snapshot = requests;
        // A null request removes updates instead of keeping the old ones, so each snapshot fully
        // replaces the previous one.
        if (requests.source != null) {
            locationSource.requestUpdates(requests.source);
        } else {
            locationSource.removeUpdates();
        }
        if (requests.fixes != null) {
            geofences.requestUpdates(requests.fixes);
        } else {
            geofences.removeUpdates();
        }
        if (activities != null) {
            // Only a duration in [0, Long.MAX_VALUE) requests activity updates. For example, 60000
            // requests them every minute, while -1 or Long.MAX_VALUE removes them.
            if (requests.durationMs >= 0 && requests.durationMs < Long.MAX_VALUE) {
                activities.requestUpdates(requests.durationMs);
            } else {
                activities.removeUpdates();
            }
        }
        updateSensors(requests.zones);
        // A charging snapshot also asks for the connection report. With no client, or one already
        // connected, PowerFlag(true) is posted at once.
        if (requests.charging) {
            connect();
        }
    }

    /**
     * A location fix becomes a GPS point of the running state.
     */
    @Subscribe
    public void onEvent(LocationEvent event) {
        // Fixes without a location are ignored and produce no point.
        if (finished || event.location == null) {
            return;
        }
        final Map<Integer, TrackingSetting> settings = RecordingManager.getInstance().getStatus();
        final Map<String, Integer> permissions = RecordingManager.getInstance().getPermissions();
        // The elapsed time is measured from the context's boot-time reference using the fix
        // itself, which ties the point to the fix rather than to the moment it is handled.
        final TrackingPoint point = new TrackingPoint.TrackingPointBuilder(TrackingPoint.SensorType.GPS, context,
                TimeUtils.getElapsedTimeMs(context.getReferenceTimeMs(), event.location))
                .setLocation(event.location)
                .setGps(settings.get(RecordingSettings.HIGH_ACCURACY_LOCATION).monitoring && PermissionUtils.isFineLocationGranted(permissions))
                .setWifi(settings.get(RecordingSettings.WIFI).monitoring)
                .setNetworkType(NetworkUtils.getNetworkType())
                .setAudioContext(AudioUtils.getAudioContext())
                .setBatteryLevel(BatteryUtils.getBatteryLevel())
                .build();
        RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(point));
    }

    /**
     * A state woke up to track: it waits for the platform connection.
     */
    @Subscribe
    public void onEvent(WakeSignal signal) {
        // The finished check happens inside connect().
        connect();
    }

    /**
     * A phone call, unlock or sent text becomes an INFRACTION point.
     */
    @Subscribe
    public void onEvent(StateChangeEvent event) {
        if (finished) {
            return;
        }
        // Infraction points record only the name and on flag; the event's lasting flag and timeMs
        // are not used, and the time is taken when the event is handled.
        final TrackingPoint point = new TrackingPoint.TrackingPointBuilder(TrackingPoint.SensorType.INFRACTION, context,
                TimeUtils.getElapsedTimeMs(context.getReferenceTimeMs()))
                .setInfraction(event.name, event.on)
                .build();
        RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(point));
    }

    /**
     * Permissions changed: collectors and listeners that lacked theirs register now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntCounts permissions) {
        // Processors are not registered again here; only collectors and listeners retry.
        if (finished) {
            return;
        }
        for (PermissionReceiver collector : collectors) {
            collector.register();
        }
        for (PermissionContentObserver listener : listeners) {
            listener.register();
        }
    }

    /**
     * Answered on the tracking handler, where the states run, so the state entered first hears it.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Logger.i(TAG, "Play services connected.");
        // Play services call back outside the tracking handler. Posting keeps connectionFailed and
        // snapshot changes in order with the states.
        RecordingManager.getInstance().getTrackingHandler().post(new Runnable() {
            @Override
            public void run() {
                // A later success clears an earlier failure, so a machine that finishes afterwards
                // reports STOPPED.
                connectionFailed = false;
                RecordingManager.getInstance().getEventBus().post(new PowerFlag(true));
                // Requests made before the connection were refused; make them again.
                if (snapshot != null) {
                    // Applies the stored requests again through the normal handler, which skips
                    // them if the engine has finished meanwhile.
                    onEvent(snapshot);
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logged; the flags stay as they are, and the client's own reconnection, if any, is
        // awaited.
        Logger.w(TAG, "Play services connection suspended. cause=%d", cause);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Logger.e(TAG, "Play services connection failed. result=%s", result);
        RecordingManager.getInstance().getTrackingHandler().post(new Runnable() {
            @Override
            public void run() {
                // Remembered for the final status. The machine is not stopped here; states learn
                // of the failure from PowerFlag(false).
                connectionFailed = true;
                RecordingManager.getInstance().getEventBus().post(new PowerFlag(false));
            }
        });
    }

    /**
     * Reports the platform connection: at once when there is none to make or it is up, else when
     * Play services answer.
     */
    private void connect() {
        if (finished) {
            return;
        }
        // With no client there is no connection to wait for, so the report is immediate.
        if (googleApiClient == null || googleApiClient.isConnected()) {
            RecordingManager.getInstance().getEventBus().post(new PowerFlag(true));
        } else if (!googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
    }

    /**
     * Starts a sensor for each new request and stops those no longer requested.
     */
    private void updateSensors(List<TrackingSensorRequest> requests) {
        // A null list counts as empty, which stops every sensor; finish() relies on this.
        final List<TrackingSensorRequest> wanted = requests != null ? requests : new ArrayList<TrackingSensorRequest>();
        // The explicit iterator lets entries be removed while looping without a
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<TrackingSensorRequest, SensorController>> it = sensors.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<TrackingSensorRequest, SensorController> entry = it.next();
            // For example, with {A, B} running and {B, C} wanted, A is stopped and removed here, C
            // is started below, and B keeps running untouched.
            if (!wanted.contains(entry.getKey())) {
                entry.getValue().stop();
                it.remove();
            }
        }
        for (TrackingSensorRequest request : wanted) {
            // A request listed twice starts only one sensor, because the first one is already in
            // the map.
            if (!sensors.containsKey(request)) {
                // While injecting, sensor data comes from the trip asset through FILE handlers;
                // otherwise BATCH handlers are used.
                SensorController sensor = SensorHandlerFactory.create(injecting
                        ? SensorHandlerFactory.HandlerType.FILE : SensorHandlerFactory.HandlerType.BATCH);
                sensor.start(request);
                sensors.put(request, sensor);
            }
        }
    }

    /**
     * Stops the state the machine is in (used when the machine did not finish by itself).
     */
    private void stopState() {
        // Only actions that are TrackingContextHandlers can be stopped; any other action is left
        // as it is.
        TaskAction<TrackingStatefulContext> action = machine.getAction();
        if (action instanceof TrackingContextHandler) {
            ((TrackingContextHandler) action).stop();
        }
    }

    /**
     * Releases every client, sensor, collector and processor and reports the final status.
     */
    private void finish(RecordingStatus status) {
        if (finished) {
            return;
        }
        // The flag is set before any release, so handlers that run during teardown see the engine
        // as finished.
        finished = true;
        Logger.i(TAG, "Engine finished. status=%s", status);
        // Unregistering first stops new snapshots and fixes from arriving while the clients are
        // released.
        RecordingManager.getInstance().getEventBus().unregister(this);
        locationSource.removeUpdates();
        geofences.removeUpdates();
        if (activities != null) {
            activities.removeUpdates();
        }
        // Passing null empties the sensor map and stops every controller.
        updateSensors(null);
        if (infractions != null) {
            infractions.stop();
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        // Released in reverse order of registration: listeners, then collectors, then processors.
        for (PermissionContentObserver listener : listeners) {
            listener.unregister();
        }
        for (PermissionReceiver collector : collectors) {
            collector.unregister();
        }
        for (Registration processor : processors) {
            processor.unregister();
        }
        // Posted last, this sticky event replaces RECORDING, so later readers see the final status
        // only after everything is released.
        RecordingManager.getInstance().getEventBus().postSticky(new ConfigEvent(status));
    }
}
