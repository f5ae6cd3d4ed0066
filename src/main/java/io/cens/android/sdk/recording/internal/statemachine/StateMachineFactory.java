/*
 * Assembles the recording components: processors that share one map of sensor-type datastores, a
 * list of PermissionReceiver collectors, a list of content observers, and one of two event-driven
 * state machines. createProcessors builds the store map through createStores, which builds every
 * store on a single SQLiteOpenHelper, and hands that same map to both StorageManager and
 * PackingUploader. buildMachine picks the reduced geofencing machine or the full machine from one
 * flag. The class keeps no fields, so every call returns new lists, stores, handlers and machines,
 * and the methods can be called in any order.
 */
package io.cens.android.sdk.recording.internal.statemachine;

import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.framework.tasks.StateMachine;
import io.cens.android.sdk.recording.framework.tasks.Transition;
import io.cens.android.sdk.recording.framework.tasks.TransitionBuilder;
import io.cens.android.sdk.recording.internal.Registration;
import io.cens.android.sdk.recording.internal.context.handlers.CooldownState;
import io.cens.android.sdk.recording.internal.context.handlers.DrivingMonitor;
import io.cens.android.sdk.recording.internal.context.handlers.DrivingTrackingContextHandler;
import io.cens.android.sdk.recording.internal.context.handlers.FinishedState;
import io.cens.android.sdk.recording.internal.context.handlers.FlyingState;
import io.cens.android.sdk.recording.internal.context.handlers.GeofencingState;
import io.cens.android.sdk.recording.internal.context.handlers.GeofencingWatch;
import io.cens.android.sdk.recording.internal.context.handlers.GpsTrackingContextHandler;
import io.cens.android.sdk.recording.internal.context.handlers.IdleTrackingContextHandler;
import io.cens.android.sdk.recording.internal.context.handlers.MovingTrackingContextHandler;
import io.cens.android.sdk.recording.internal.context.handlers.PausedTrackingContextHandler;
import io.cens.android.sdk.recording.internal.context.handlers.StartedTrackingContextHandler;
import io.cens.android.sdk.recording.internal.context.handlers.WarmupHaState;
import io.cens.android.sdk.recording.internal.handlers.FlowManager;
import io.cens.android.sdk.recording.internal.observer.PermissionContentObserver;
import io.cens.android.sdk.recording.internal.observer.SmsContentObserver;
import io.cens.android.sdk.recording.internal.database.AccelerometerTable;
import io.cens.android.sdk.recording.internal.database.ActivityTable;
import io.cens.android.sdk.recording.internal.database.AppUsageTable;
import io.cens.android.sdk.recording.internal.database.BeaconTable;
import io.cens.android.sdk.recording.internal.database.BleTable;
import io.cens.android.sdk.recording.internal.database.BluetoothTable;
import io.cens.android.sdk.recording.internal.database.CalibratedMagnetometerTable;
import io.cens.android.sdk.recording.internal.database.CdmaNetworkTable;
import io.cens.android.sdk.recording.internal.database.NetworkTable;
import io.cens.android.sdk.recording.internal.database.Datastore;
import io.cens.android.sdk.recording.internal.database.DeviceContextStore;
import io.cens.android.sdk.recording.internal.database.EventStore;
import io.cens.android.sdk.recording.internal.database.GeofenceTable;
import io.cens.android.sdk.recording.internal.database.GpsStore;
import io.cens.android.sdk.recording.internal.database.GravityStore;
import io.cens.android.sdk.recording.internal.database.GyroscopeStore;
import io.cens.android.sdk.recording.internal.database.InfractionStore;
import io.cens.android.sdk.recording.internal.database.MagnetometerStore;
import io.cens.android.sdk.recording.internal.database.OrientationStore;
import io.cens.android.sdk.recording.internal.database.PressureStore;
import io.cens.android.sdk.recording.internal.database.QuaternionTable;
import io.cens.android.sdk.recording.internal.database.StorageHelper;
import io.cens.android.sdk.recording.internal.database.StorageManager;
import io.cens.android.sdk.recording.internal.database.SurveyTable;
import io.cens.android.sdk.recording.internal.database.UnattendedRecordingTable;
import io.cens.android.sdk.recording.internal.database.UserAccelerationTable;
import io.cens.android.sdk.recording.internal.pablo.PabloManager;
import io.cens.android.sdk.recording.internal.receiver.ActivityReceiver;
import io.cens.android.sdk.recording.internal.receiver.BatteryReceiver;
import io.cens.android.sdk.recording.internal.receiver.BluetoothReceiver;
import io.cens.android.sdk.recording.internal.receiver.ConnectivityReceiver;
import io.cens.android.sdk.recording.internal.receiver.GeofenceReceiver;
import io.cens.android.sdk.recording.internal.receiver.HeadsetReceiver;
import io.cens.android.sdk.recording.internal.receiver.LocationReceiver;
import io.cens.android.sdk.recording.internal.receiver.LocationStateReceiver;
import io.cens.android.sdk.recording.internal.receiver.PermissionReceiver;
import io.cens.android.sdk.recording.internal.receiver.PhoneStateReceiver;
import io.cens.android.sdk.recording.internal.receiver.ScreenOffReceiver;
import io.cens.android.sdk.recording.internal.receiver.ShutdownReceiver;
import io.cens.android.sdk.recording.internal.receiver.UserPresentReceiver;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;
import io.cens.android.sdk.recording.internal.upload.PackingUploader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static factory methods and no state; it is package-private, so its callers sit in
 * this statemachine package.
 */
class StateMachineFactory {

    /**
     * Builds the four processors in a fixed list order: StorageManager, PackingUploader,
     * FlowManager, PabloManager. Calling it twice yields two independent sets, each with its own
     * store map and its own SQLiteOpenHelper.
     */
    static List<Registration> createProcessors() {
        // One map for this call; both store-taking processors below receive this same instance, so
        // they look up the same store object for any sensor type.
        Map<TrackingPoint.SensorType, Datastore> stores = createStores();
        List<Registration> processors = new ArrayList<>();
        // StorageManager and PackingUploader must keep getting the same map; a second createStores
        // call would give them separate store objects on a second helper.
        processors.add(new StorageManager(stores));
        processors.add(new PackingUploader(stores));
        // FlowManager and PabloManager are built without the store map.
        processors.add(new FlowManager());
        processors.add(new PabloManager());

        return processors;
    }

    /**
     * Returns a new mutable list of twelve PermissionReceiver collectors; each call creates fresh
     * receiver instances rather than reusing earlier ones.
     */
    @SuppressWarnings({"MagicNumber", "checkstyle:Indentation"})
    static List<PermissionReceiver> createCollectors() {
        // Double-brace initialization: an anonymous ArrayList subclass whose instance initializer
        // runs the add calls. Because it sits in a static method it captures no enclosing
        // instance, and getClass() on the result is the anonymous class, not ArrayList.
        return new ArrayList<PermissionReceiver>() {
            {
                // The add order is the list order callers see when iterating: PhoneStateReceiver
                // first, ActivityReceiver twelfth.
                add(new PhoneStateReceiver());
                add(new UserPresentReceiver());
                add(new ScreenOffReceiver());
                add(new BatteryReceiver());
                add(new BluetoothReceiver());
                add(new HeadsetReceiver());
                add(new LocationStateReceiver());
                add(new LocationReceiver());
                add(new ConnectivityReceiver());
                add(new ShutdownReceiver());
                add(new GeofenceReceiver());
                add(new ActivityReceiver());
            }
        };
    }

    /**
     * Returns a new one-element list holding an SmsContentObserver, built the same double-brace
     * way as createCollectors.
     */
    @SuppressWarnings("checkstyle:Indentation")
    static List<PermissionContentObserver> createListeners() {
        return new ArrayList<PermissionContentObserver>() {
            {
                add(new SmsContentObserver());
            }
        };
    }

    /**
     * True gives the geofencing machine with handlers for six states, false the full machine with
     * handlers for all eleven RecordingState constants. GEOFENCING and DRIVING get different
     * handler classes in the two machines: GeofencingState and MovingTrackingContextHandler here,
     * GeofencingWatch and DrivingMonitor in the full one. Each call builds a new machine with new
     * handler objects.
     */
    static StateMachine<TrackingStatefulContext> buildMachine(boolean geofencingOnly) {
        // In the geofencing machine, every state except FINISHED reacts to FINISH, while WARMUP,
        // WARMUP_HA, FLYING, COOLDOWN and PAUSED get neither handler nor transition and
        // RECORDING_PAUSED is never handled, so pausing exists only in the full machine.
        return geofencingOnly ? buildGeofencingMachine() : buildFullMachine();
    }

    // Each transition maps an event to a target state, optionally followed by that state's own transitions.
    private static StateMachine<TrackingStatefulContext> buildGeofencingMachine() {
        // STARTED moves to GEOFENCING on GPS_LOCATION_ACCURACY_MET or TIMEOUT. GEOFENCING goes to
        // WARMUP_LOW_POWER on GEOFENCE_EXIT or VEHICLE_ACTIVITY. WARMUP_LOW_POWER goes to DRIVING
        // on VEHICLE_ACTIVITY and to REQUESTING on WALKING_ACTIVITY or TIMEOUT. DRIVING goes to
        // REQUESTING on WALKING_ACTIVITY or TIMEOUT, and REQUESTING returns to GEOFENCING on
        // GPS_LOCATION_ACCURACY_MET or TIMEOUT. Each state's outgoing transitions are written
        // once, in the then() after its first to(); later references such as REQUESTING use a bare
        // to(). Example: GEOFENCE_EXIT, VEHICLE_ACTIVITY, TIMEOUT, TIMEOUT walks GEOFENCING
        // through WARMUP_LOW_POWER, DRIVING and REQUESTING back to GEOFENCING.
        return TransitionBuilder
                .initial(RecordingState.STARTED)
                    .transitions(new Transition[]{TransitionBuilder.on(FlowEvent.GPS_LOCATION_ACCURACY_MET)
                        .to(RecordingState.GEOFENCING)
                            .then(TransitionBuilder.on(FlowEvent.FINISH)
                                .toFinal(RecordingState.FINISHED),
                            TransitionBuilder.on(FlowEvent.GEOFENCE_EXIT)
                                .to(RecordingState.WARMUP_LOW_POWER)
                                    .then(TransitionBuilder.on(FlowEvent.FINISH)
                                        .toFinal(RecordingState.FINISHED),
                                    TransitionBuilder.on(FlowEvent.VEHICLE_ACTIVITY)
                                        .to(RecordingState.DRIVING)
                                            .then(TransitionBuilder.on(FlowEvent.FINISH)
                                                .toFinal(RecordingState.FINISHED),
                                            TransitionBuilder.on(FlowEvent.WALKING_ACTIVITY)
                                                .to(RecordingState.REQUESTING)
                                                    .then(TransitionBuilder.on(FlowEvent.FINISH)
                                                        .toFinal(RecordingState.FINISHED),
                                                    TransitionBuilder.on(FlowEvent.GPS_LOCATION_ACCURACY_MET)
                                                        .to(RecordingState.GEOFENCING),
                                                    TransitionBuilder.on(FlowEvent.TIMEOUT)
                                                        .to(RecordingState.GEOFENCING)),
                                            TransitionBuilder.on(FlowEvent.TIMEOUT)
                                                .to(RecordingState.REQUESTING)),
                                    TransitionBuilder.on(FlowEvent.WALKING_ACTIVITY)
                                        .to(RecordingState.REQUESTING),
                                    TransitionBuilder.on(FlowEvent.TIMEOUT)
                                        .to(RecordingState.REQUESTING)),
                            TransitionBuilder.on(FlowEvent.VEHICLE_ACTIVITY)
                                .to(RecordingState.WARMUP_LOW_POWER)),
                    TransitionBuilder.on(FlowEvent.TIMEOUT)
                        .to(RecordingState.GEOFENCING),
                    TransitionBuilder.on(FlowEvent.FINISH)
                        .to(RecordingState.FINISHED)})
                .withHandler(RecordingState.STARTED, new StartedTrackingContextHandler())
                .withHandler(RecordingState.GEOFENCING, new GeofencingState())
                .withHandler(RecordingState.WARMUP_LOW_POWER, new IdleTrackingContextHandler())
                .withHandler(RecordingState.DRIVING, new MovingTrackingContextHandler())
                .withHandler(RecordingState.REQUESTING, new GpsTrackingContextHandler())
                .withHandler(RecordingState.FINISHED, new FinishedState());
    }

    /**
     * Every state other than STARTED, PAUSED and FINISHED moves to PAUSED on RECORDING_PAUSED or
     * LOCATION_SERVICES_OFF; STARTED pauses on RECORDING_PAUSED only. PAUSED leaves on FINISH, or
     * on RECORDING_RESUMED or TIMEOUT to REQUESTING, so resuming never restores the state that was
     * paused. Side exits: WARMUP_LOW_POWER goes to WARMUP on VEHICLE_ACTIVITY and to REQUESTING on
     * TIMEOUT or WALKING_ACTIVITY. WARMUP_HA goes to DRIVING on DRIVING_SPEED_MET and to
     * GEOFENCING on WALKING_ACTIVITY or TIMEOUT. WARMUP falls back to GEOFENCING on
     * GEOFENCE_ENTER, TIMEOUT or WALKING_ACTIVITY. DRIVING reaches FLYING on FLYING_SPEED_MET, and
     * FLYING returns to REQUESTING on TIMEOUT.
     */
    private static StateMachine<TrackingStatefulContext> buildFullMachine() {
        // STARTED reaches GEOFENCING on GPS_LOCATION_ACCURACY_MET or TIMEOUT. GEOFENCING goes to
        // WARMUP_LOW_POWER on GEOFENCE_EXIT, WARMUP on VEHICLE_ACTIVITY, WARMUP_HA on
        // MOVING_SPEED_MET or REQUESTING on LOCATION_REQUEST. REQUESTING reaches WARMUP on
        // FINE_LOCATION_ACCURACY_MET or TIMEOUT and FLYING on TIMEOUT_FLYING. WARMUP reaches
        // DRIVING on DRIVING_SPEED_MET or VEHICLE_ACTIVITY. DRIVING drops to COOLDOWN on
        // DRIVING_SPEED_UNMET, WALKING_ACTIVITY or TIMEOUT, and COOLDOWN returns to DRIVING on
        // DRIVING_SPEED_MET or VEHICLE_ACTIVITY, or to GEOFENCING on TIMEOUT or WALKING_ACTIVITY.
        // Example: GEOFENCE_EXIT, VEHICLE_ACTIVITY, DRIVING_SPEED_MET, DRIVING_SPEED_UNMET,
        // TIMEOUT walks GEOFENCING through WARMUP_LOW_POWER, WARMUP, DRIVING and COOLDOWN back to
        // GEOFENCING.
        return TransitionBuilder
            .initial(RecordingState.STARTED)
                .transitions(new Transition[]{TransitionBuilder.on(FlowEvent.GPS_LOCATION_ACCURACY_MET)
                    .to(RecordingState.GEOFENCING)
                        .then(TransitionBuilder.on(FlowEvent.FINISH)
                            .toFinal(RecordingState.FINISHED),
                        TransitionBuilder.on(FlowEvent.RECORDING_PAUSED)
                            .to(RecordingState.PAUSED)
                                .then(TransitionBuilder.on(FlowEvent.FINISH)
                                    .toFinal(RecordingState.FINISHED),
                                TransitionBuilder.on(FlowEvent.RECORDING_RESUMED)
                                    .to(RecordingState.REQUESTING)
                                        .then(TransitionBuilder.on(FlowEvent.FINISH)
                                            .toFinal(RecordingState.FINISHED),
                                        TransitionBuilder.on(FlowEvent.RECORDING_PAUSED)
                                            .to(RecordingState.PAUSED),
                                        TransitionBuilder.on(FlowEvent.LOCATION_SERVICES_OFF)
                                            .to(RecordingState.PAUSED),
                                        TransitionBuilder.on(FlowEvent.GPS_LOCATION_ACCURACY_MET)
                                            .to(RecordingState.GEOFENCING),
                                        TransitionBuilder.on(FlowEvent.FINE_LOCATION_ACCURACY_MET)
                                            .to(RecordingState.WARMUP)
                                                .then(TransitionBuilder.on(FlowEvent.FINISH)
                                                    .toFinal(RecordingState.FINISHED),
                                                TransitionBuilder.on(FlowEvent.RECORDING_PAUSED)
                                                    .to(RecordingState.PAUSED),
                                                TransitionBuilder.on(FlowEvent.LOCATION_SERVICES_OFF)
                                                    .to(RecordingState.PAUSED),
                                                TransitionBuilder.on(FlowEvent.DRIVING_SPEED_MET)
                                                    .to(RecordingState.DRIVING)
                                                        .then(TransitionBuilder.on(FlowEvent.FINISH)
                                                            .toFinal(RecordingState.FINISHED),
                                                        TransitionBuilder.on(FlowEvent.RECORDING_PAUSED)
                                                            .to(RecordingState.PAUSED),
                                                        TransitionBuilder.on(FlowEvent.LOCATION_SERVICES_OFF)
                                                            .to(RecordingState.PAUSED),
                                                        TransitionBuilder.on(FlowEvent.DRIVING_SPEED_UNMET)
                                                            .to(RecordingState.COOLDOWN)
                                                                .then(TransitionBuilder.on(FlowEvent.FINISH)
                                                                    .toFinal(RecordingState.FINISHED),
                                                                TransitionBuilder.on(FlowEvent.RECORDING_PAUSED)
                                                                    .to(RecordingState.PAUSED),
                                                                TransitionBuilder.on(FlowEvent.LOCATION_SERVICES_OFF)
                                                                    .to(RecordingState.PAUSED),
                                                                TransitionBuilder.on(FlowEvent.DRIVING_SPEED_MET)
                                                                    .to(RecordingState.DRIVING),
                                                                TransitionBuilder.on(FlowEvent.VEHICLE_ACTIVITY)
                                                                    .to(RecordingState.DRIVING),
                                                                TransitionBuilder.on(FlowEvent.TIMEOUT)
                                                                    .to(RecordingState.GEOFENCING),
                                                                TransitionBuilder.on(FlowEvent.WALKING_ACTIVITY)
                                                                    .to(RecordingState.GEOFENCING)),
                                                        TransitionBuilder.on(FlowEvent.FLYING_SPEED_MET)
                                                            .to(RecordingState.FLYING)
                                                                .then(TransitionBuilder.on(FlowEvent.FINISH)
                                                                    .toFinal(RecordingState.FINISHED),
                                                                TransitionBuilder.on(FlowEvent.RECORDING_PAUSED)
                                                                    .to(RecordingState.PAUSED),
                                                                TransitionBuilder.on(FlowEvent.LOCATION_SERVICES_OFF)
                                                                    .to(RecordingState.PAUSED),
                                                                TransitionBuilder.on(FlowEvent.TIMEOUT)
                                                                    .to(RecordingState.REQUESTING)),
                                                        TransitionBuilder.on(FlowEvent.WALKING_ACTIVITY)
                                                            .to(RecordingState.COOLDOWN),
                                                        TransitionBuilder.on(FlowEvent.TIMEOUT)
                                                            .to(RecordingState.COOLDOWN)),
                                                TransitionBuilder.on(FlowEvent.GEOFENCE_ENTER)
                                                    .to(RecordingState.GEOFENCING),
                                                TransitionBuilder.on(FlowEvent.TIMEOUT)
                                                    .to(RecordingState.GEOFENCING),
                                                TransitionBuilder.on(FlowEvent.MOVING_SPEED_MET)
                                                    .to(RecordingState.WARMUP_HA)
                                                        .then(TransitionBuilder.on(FlowEvent.FINISH)
                                                            .toFinal(RecordingState.FINISHED),
                                                        TransitionBuilder.on(FlowEvent.RECORDING_PAUSED)
                                                            .to(RecordingState.PAUSED),
                                                        TransitionBuilder.on(FlowEvent.LOCATION_SERVICES_OFF)
                                                            .to(RecordingState.PAUSED),
                                                        TransitionBuilder.on(FlowEvent.DRIVING_SPEED_MET)
                                                            .to(RecordingState.DRIVING),
                                                        TransitionBuilder.on(FlowEvent.WALKING_ACTIVITY)
                                                            .to(RecordingState.GEOFENCING),
                                                        TransitionBuilder.on(FlowEvent.TIMEOUT)
                                                            .to(RecordingState.GEOFENCING)),
                                                TransitionBuilder.on(FlowEvent.VEHICLE_ACTIVITY)
                                                    .to(RecordingState.DRIVING),
                                                TransitionBuilder.on(FlowEvent.WALKING_ACTIVITY)
                                                    .to(RecordingState.GEOFENCING)),
                                            TransitionBuilder.on(FlowEvent.TIMEOUT)
                                                .to(RecordingState.WARMUP),
                                            TransitionBuilder.on(FlowEvent.TIMEOUT_FLYING)
                                                .to(RecordingState.FLYING)),
                                        TransitionBuilder.on(FlowEvent.TIMEOUT)
                                            .to(RecordingState.REQUESTING)),
                                    TransitionBuilder.on(FlowEvent.LOCATION_SERVICES_OFF)
                                        .to(RecordingState.PAUSED),
                                    TransitionBuilder.on(FlowEvent.GEOFENCE_EXIT)
                                        .to(RecordingState.WARMUP_LOW_POWER)
                                            .then(TransitionBuilder.on(FlowEvent.FINISH)
                                                .toFinal(RecordingState.FINISHED),
                                            TransitionBuilder.on(FlowEvent.RECORDING_PAUSED)
                                                .to(RecordingState.PAUSED),
                                            TransitionBuilder.on(FlowEvent.LOCATION_SERVICES_OFF)
                                                .to(RecordingState.PAUSED),
                                            TransitionBuilder.on(FlowEvent.VEHICLE_ACTIVITY)
                                                .to(RecordingState.WARMUP),
                                            TransitionBuilder.on(FlowEvent.TIMEOUT)
                                                .to(RecordingState.REQUESTING),
                                            TransitionBuilder.on(FlowEvent.WALKING_ACTIVITY)
                                                .to(RecordingState.REQUESTING)),
                                    TransitionBuilder.on(FlowEvent.VEHICLE_ACTIVITY)
                                        .to(RecordingState.WARMUP),
                                    TransitionBuilder.on(FlowEvent.MOVING_SPEED_MET)
                                        .to(RecordingState.WARMUP_HA),
                                    TransitionBuilder.on(FlowEvent.LOCATION_REQUEST)
                                        .to(RecordingState.REQUESTING)),
                            TransitionBuilder.on(FlowEvent.TIMEOUT)
                                .to(RecordingState.GEOFENCING),
                            TransitionBuilder.on(FlowEvent.RECORDING_PAUSED)
                                .to(RecordingState.PAUSED),
                            TransitionBuilder.on(FlowEvent.FINISH)
                                .to(RecordingState.FINISHED)})
                .withHandler(RecordingState.STARTED, new StartedTrackingContextHandler())
                .withHandler(RecordingState.REQUESTING, new GpsTrackingContextHandler())
                .withHandler(RecordingState.GEOFENCING, new GeofencingWatch())
                .withHandler(RecordingState.WARMUP, new DrivingTrackingContextHandler())
                .withHandler(RecordingState.WARMUP_LOW_POWER, new IdleTrackingContextHandler())
                .withHandler(RecordingState.WARMUP_HA, new WarmupHaState())
                .withHandler(RecordingState.DRIVING, new DrivingMonitor())
                .withHandler(RecordingState.FLYING, new FlyingState())
                .withHandler(RecordingState.COOLDOWN, new CooldownState())
                .withHandler(RecordingState.PAUSED, new PausedTrackingContextHandler())
                .withHandler(RecordingState.FINISHED, new FinishedState());
    }

    /**
     * Builds a new map of 25 stores keyed by sensor type. Every key is distinct, so no put
     * replaces an earlier one; a repeated key would silently drop the first store. LinkedHashMap
     * keeps the put order, so iteration starts at DEVICE_CONTEXT and ends at GPS.
     */
    @SuppressWarnings({"JavadocMethod", "MagicNumber", "checkstyle:Indentation"})
    private static Map<TrackingPoint.SensorType, Datastore> createStores() {
        // All 25 stores are built on this one helper; a map from another call gets a different
        // helper.
        final SQLiteOpenHelper helper = new StorageHelper();
        // The helper is declared final because the anonymous subclass's initializer captures it,
        // and a local captured this way must be final or effectively final.
        return new LinkedHashMap<TrackingPoint.SensorType, Datastore>() {
            {
                put(TrackingPoint.SensorType.DEVICE_CONTEXT, new DeviceContextStore(helper));
                put(TrackingPoint.SensorType.STATE, new GeofenceTable(helper));
                put(TrackingPoint.SensorType.INFRACTION, new InfractionStore(helper));
                put(TrackingPoint.SensorType.APP_USAGE, new AppUsageTable(helper));
                put(TrackingPoint.SensorType.ACTIVITY, new ActivityTable(helper));
                put(TrackingPoint.SensorType.BLUETOOTH, new BluetoothTable(helper));
                put(TrackingPoint.SensorType.BLE, new BleTable(helper));
                put(TrackingPoint.SensorType.BEACON, new BeaconTable(helper));
                put(TrackingPoint.SensorType.ACCELEROMETER, new AccelerometerTable(helper));
                put(TrackingPoint.SensorType.GRAVITY, new GravityStore(helper));
                put(TrackingPoint.SensorType.USER_ACCELERATION, new UserAccelerationTable(helper));
                put(TrackingPoint.SensorType.GYROSCOPE, new GyroscopeStore(helper));
                put(TrackingPoint.SensorType.MAGNETOMETER, new MagnetometerStore(helper));
                put(TrackingPoint.SensorType.CALIBRATED_MAGNETOMETER, new CalibratedMagnetometerTable(helper));
                put(TrackingPoint.SensorType.QUATERNION, new QuaternionTable(helper));
                put(TrackingPoint.SensorType.ORIENTATION, new OrientationStore(helper));
                put(TrackingPoint.SensorType.PRESSURE, new PressureStore(helper));
                put(TrackingPoint.SensorType.UNATTENDED_RECORDING, new UnattendedRecordingTable(helper));
                put(TrackingPoint.SensorType.SURVEY, new SurveyTable(helper));
                // The four network types each get their own table. No store object is shared
                // between two keys in this map.
                put(TrackingPoint.SensorType.NETWORK_CDMA, new CdmaNetworkTable(helper));
                // Three keys use the same NetworkTable class and pass their sensor type in; when
                // adding another network type, keep that argument equal to the map key, or the
                // store would be filed under one type while built for another.
                put(TrackingPoint.SensorType.NETWORK_LTE, new NetworkTable(helper, TrackingPoint.SensorType.NETWORK_LTE));
                put(TrackingPoint.SensorType.NETWORK_GSM, new NetworkTable(helper, TrackingPoint.SensorType.NETWORK_GSM));
                put(TrackingPoint.SensorType.NETWORK_WCDMA, new NetworkTable(helper, TrackingPoint.SensorType.NETWORK_WCDMA));
                put(TrackingPoint.SensorType.EVENT, new EventStore(helper));
                // GPS is put last, so it comes last in iteration order; moving any put changes the
                // order that code walking this map sees.
                put(TrackingPoint.SensorType.GPS, new GpsStore(helper));
            }
        };
    }
}
