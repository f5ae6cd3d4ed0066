package io.cens.android.sdk.recording.internal.statemachine;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.RecordingRequests;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.ScheduleChangedEvent;
import io.cens.android.sdk.recording.internal.events.SettingsEvent;
import io.cens.android.sdk.recording.internal.events.StopMarker;
import io.cens.android.sdk.recording.internal.events.SyncSignal;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

import java.util.Map;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * The recording engine that RecordingService hosts. This part answers the service's calls that
 * need no state machine: clearing stored data, the finish signal, heartbeat and push pokes, sync,
 * the active-device tick and integrator events. Building and running the machine with its
 * processors, collectors and location clients belongs to the engine's next part.
 */
public class PlayTrackingEngine implements EngineCallbacks {

    private static final String TAG = "PlayTrackingEngine";

    /**
     * Posted for RecordingKit.clearData: the storage deletes every stored point.
     */
    @Override
    public void start() {
        RecordingManager.getInstance().getEventBus().post(new StopMarker());
    }

    /**
     * Tells the running state to finish.
     */
    @Override
    public void stop(boolean fromShutdown) {
        Logger.d(TAG, "Stopping engine. from_shutdown=%b", fromShutdown);
        RecordingManager.getInstance().getEventBus().post(new SyncSignal());
    }

    /**
     * Records a device-context point with the reason of the poke (push or heartbeat poll), then
     * syncs.
     */
    @Override
    public void poke(boolean push) {
        TrackingPoint.TrackingPointBuilder builder = point(TrackingPoint.SensorType.DEVICE_CONTEXT);
        publish(builder == null ? null
                : builder.setPokeReason(push ? TrackingPoint.PokeReason.PUSH : TrackingPoint.PokeReason.POLL));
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
        publish(builder == null ? null : builder.setEventType(name).setExtras(params));
    }

    /**
     * A point stamped now with the running state's context, or null while no state runs.
     */
    private static TrackingPoint.TrackingPointBuilder point(TrackingPoint.SensorType type) {
        SettingsEvent settings = RecordingManager.getInstance().getEventBus().getStickyEvent(SettingsEvent.class);
        return settings == null || settings.settings == null ? null
                : new TrackingPoint.TrackingPointBuilder(type, settings.settings, System.currentTimeMillis());
    }

    private static void publish(TrackingPoint.TrackingPointBuilder builder) {
        if (builder != null) {
            RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(builder.build()));
        }
    }
}
