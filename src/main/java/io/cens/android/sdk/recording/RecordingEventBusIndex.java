package io.cens.android.sdk.recording;

import io.cens.android.sdk.recording.internal.events.ContextChangeEvent;
import io.cens.android.sdk.recording.internal.events.EngineStateEvent;
import io.cens.android.sdk.recording.internal.events.ServiceStartEvent;
import io.cens.android.sdk.recording.internal.events.SensorRegistrationEvent;
import io.cens.android.sdk.recording.internal.events.RecordingStateEvent;
import io.cens.android.sdk.recording.internal.events.KitNotificationEvent;
import io.cens.android.sdk.recording.internal.events.StorageResetEvent;
import io.cens.android.sdk.recording.internal.events.StorageCleanupEvent;
import io.cens.android.sdk.recording.internal.events.StorageFlushEvent;
import io.cens.android.sdk.recording.internal.events.KitStatusEvent;
import io.cens.android.sdk.recording.internal.events.TripEvent;
import io.cens.android.sdk.recording.internal.events.UploadEvent;
import io.cens.android.sdk.recording.internal.events.SdkStateEvent;
import io.cens.android.sdk.recording.internal.events.ForegroundEvent;
import io.cens.android.sdk.recording.internal.events.ServiceStopEvent;
import io.cens.android.sdk.recording.internal.events.ServiceCommandEvent;
import io.cens.android.sdk.recording.internal.events.StorageUpdateEvent;
import io.cens.android.sdk.recording.internal.events.LocationEvent;
import io.cens.android.sdk.recording.internal.events.KitCallbackEvent;
import io.cens.android.sdk.recording.internal.events.EngineTickEvent;
import io.cens.android.sdk.recording.internal.events.EngineStopEvent;
import io.cens.android.sdk.recording.internal.events.KitConfigurationEvent;
import io.cens.android.sdk.recording.internal.events.EngineStartEvent;
import io.cens.android.sdk.recording.internal.events.GeofenceEvent;
import io.cens.android.sdk.recording.internal.events.TrackingStateEvent;
import io.cens.android.sdk.recording.internal.events.TimerEvent;
import io.cens.android.sdk.recording.internal.events.ServiceLifecycleEvent;
import io.cens.android.sdk.recording.internal.events.PabloSettingsEvent;
import io.cens.android.sdk.recording.internal.events.MotionStateEvent;
import io.cens.android.sdk.recording.internal.events.ActivityEvent;
import io.cens.android.sdk.recording.internal.events.NotificationUpdateEvent;
import io.cens.android.sdk.recording.internal.events.NotificationClearEvent;
import io.cens.android.sdk.recording.internal.events.UploadRequestEvent;
import io.cens.android.sdk.recording.internal.events.ContextCommandEvent;
import io.cens.android.sdk.recording.internal.events.EngineCommandEvent;
import io.cens.android.sdk.recording.internal.context.handlers.PausedTrackingContextHandler;
import io.cens.android.sdk.recording.internal.context.handlers.CooldownState;
import io.cens.android.sdk.recording.internal.context.handlers.GeofencingState;
import io.cens.android.sdk.recording.internal.context.handlers.GpsTrackingContextHandler;
import io.cens.android.sdk.recording.internal.context.handlers.WarmupHaState;
import io.cens.android.sdk.recording.internal.context.handlers.IdleTrackingContextHandler;
import io.cens.android.sdk.recording.internal.context.handlers.DrivingTrackingContextHandler;
import io.cens.android.sdk.recording.internal.context.handlers.GeofencingWatch;
import io.cens.android.sdk.recording.internal.context.handlers.DrivingMonitor;
import io.cens.android.sdk.recording.internal.context.handlers.MovingTrackingContextHandler;
import io.cens.android.sdk.recording.internal.context.handlers.StartedTrackingContextHandler;
import io.cens.android.sdk.recording.internal.handlers.FlowManager;
import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.handlers.CoarseLocationTrackingContextHandler;
import io.cens.android.sdk.recording.internal.database.StorageManager;
import io.cens.android.sdk.recording.internal.upload.AbstractUploader;
import io.cens.android.sdk.recording.internal.sensors.BaseSensorHandler;
import io.cens.android.sdk.recording.internal.pablo.PabloManager;
import io.cens.android.sdk.recording.internal.statemachine.PlayTrackingEngine;
import io.cens.android.sdk.recording.manifest.services.RecordingService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Index for greenrobot EventBus: the bus reads each subscriber's onEvent methods from this table
 * instead of scanning the class by reflection when it registers. Each method name and event type
 * listed must match an onEvent method on that class. If one does not match, registering that class
 * fails.
 */
public class RecordingEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by exact subscriber class. It is written only from the static block below and never
     * after class initialization.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        // Entries built with the two-argument SubscriberMethodInfo take EventBus defaults:
        // delivery on the posting thread and no sticky replay.
        registerSubscriberInfo(new SimpleSubscriberInfo(StorageManager.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class),
                        new SubscriberMethodInfo("onEvent", StorageUpdateEvent.class),
                        new SubscriberMethodInfo("onEvent", StorageCleanupEvent.class),
                        new SubscriberMethodInfo("onEvent", StorageFlushEvent.class),
                        new SubscriberMethodInfo("onEvent", StorageResetEvent.class),
                }));

        // The trailing true makes these sticky. On register, the handler at once receives the last
        // posted TrackingStateEvent and RecordingStateEvent on the registering thread. Later
        // events arrive on the poster's thread.
        registerSubscriberInfo(new SimpleSubscriberInfo(PausedTrackingContextHandler.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", TrackingStateEvent.class, ThreadMode.POSTING, true),
                        new SubscriberMethodInfo("onEvent", RecordingStateEvent.class, ThreadMode.POSTING, true),
                }));

        registerSubscriberInfo(new SimpleSubscriberInfo(CoarseLocationTrackingContextHandler.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class),
                }));

        // Mixed modes: SdkStateEvent and StorageUpdateEvent run on the main thread, while
        // PabloSettingsEvent runs on whatever thread posts it.
        registerSubscriberInfo(new SimpleSubscriberInfo(PabloManager.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", StorageUpdateEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", PabloSettingsEvent.class),
                }));

        // This entry matches only when BaseSensorHandler itself is looked up. A subclass is looked
        // up under its own class, and here it has none.
        registerSubscriberInfo(new SimpleSubscriberInfo(BaseSensorHandler.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", SensorRegistrationEvent.class, ThreadMode.MAIN),
                }));

        // RecordingKit gets every event on the main thread. The four sticky types are replayed
        // from their last posted value as soon as it registers: RecordingStateEvent,
        // EngineStateEvent, PabloSettingsEvent and KitConfigurationEvent.
        registerSubscriberInfo(new SimpleSubscriberInfo(RecordingKit.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", ServiceLifecycleEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", RecordingStateEvent.class, ThreadMode.MAIN, true),
                        new SubscriberMethodInfo("onEvent", EngineStateEvent.class, ThreadMode.MAIN, true),
                        new SubscriberMethodInfo("onEvent", KitNotificationEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", TripEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", KitStatusEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", PabloSettingsEvent.class, ThreadMode.MAIN, true),
                        new SubscriberMethodInfo("onEvent", KitConfigurationEvent.class, ThreadMode.MAIN, true),
                        new SubscriberMethodInfo("onEvent", KitCallbackEvent.class, ThreadMode.MAIN),
                }));

        registerSubscriberInfo(new SimpleSubscriberInfo(CooldownState.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class),
                }));

        // All RecordingService handlers run on the main thread. Its RecordingStateEvent entry is
        // not sticky, unlike RecordingKit's, so it sees only states posted after it registers.
        registerSubscriberInfo(new SimpleSubscriberInfo(RecordingService.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", ServiceStartEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", ServiceStopEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", ForegroundEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", NotificationUpdateEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", NotificationClearEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", ServiceCommandEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", ServiceLifecycleEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", RecordingStateEvent.class, ThreadMode.MAIN),
                }));

        registerSubscriberInfo(new SimpleSubscriberInfo(GeofencingState.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", GeofenceEvent.class),
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class),
                        new SubscriberMethodInfo("onEvent", LocationEvent.class),
                }));

        // FlowManager and AbstractUploader both take UploadEvent on the main thread. Every
        // registered instance of either gets the event.
        registerSubscriberInfo(new SimpleSubscriberInfo(FlowManager.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", UploadEvent.class, ThreadMode.MAIN),
                }));

        registerSubscriberInfo(new SimpleSubscriberInfo(GpsTrackingContextHandler.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class),
                }));

        registerSubscriberInfo(new SimpleSubscriberInfo(AbstractUploader.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", UploadRequestEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", UploadEvent.class, ThreadMode.MAIN),
                }));

        registerSubscriberInfo(new SimpleSubscriberInfo(WarmupHaState.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class),
                }));

        // Of the ten types here, only TrackingStateEvent and RecordingStateEvent are sticky. Any
        // other event posted before this handler registers never reaches it.
        registerSubscriberInfo(new SimpleSubscriberInfo(TrackingContextHandler.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", LocationEvent.class),
                        new SubscriberMethodInfo("onEvent", ActivityEvent.class),
                        new SubscriberMethodInfo("onEvent", GeofenceEvent.class),
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class),
                        new SubscriberMethodInfo("onEvent", MotionStateEvent.class),
                        new SubscriberMethodInfo("onEvent", ContextChangeEvent.class),
                        new SubscriberMethodInfo("onEvent", ContextCommandEvent.class),
                        new SubscriberMethodInfo("onEvent", TrackingStateEvent.class, ThreadMode.POSTING, true),
                        new SubscriberMethodInfo("onEvent", RecordingStateEvent.class, ThreadMode.POSTING, true),
                        new SubscriberMethodInfo("onEvent", TimerEvent.class),
                }));

        registerSubscriberInfo(new SimpleSubscriberInfo(IdleTrackingContextHandler.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class),
                }));

        registerSubscriberInfo(new SimpleSubscriberInfo(DrivingTrackingContextHandler.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class),
                }));

        registerSubscriberInfo(new SimpleSubscriberInfo(GeofencingWatch.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", GeofenceEvent.class),
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class),
                }));

        registerSubscriberInfo(new SimpleSubscriberInfo(DrivingMonitor.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class),
                }));

        registerSubscriberInfo(new SimpleSubscriberInfo(MovingTrackingContextHandler.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class),
                }));

        registerSubscriberInfo(new SimpleSubscriberInfo(StartedTrackingContextHandler.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", SdkStateEvent.class),
                        new SubscriberMethodInfo("onEvent", RecordingStateEvent.class, ThreadMode.POSTING, true),
                        new SubscriberMethodInfo("onEvent", TrackingStateEvent.class, ThreadMode.POSTING, true),
                }));

        // Start, state and command events run on the main thread, and the rest on the posting
        // thread. RecordingStateEvent and TripEvent are not sticky here, so earlier values are not
        // replayed.
        registerSubscriberInfo(new SimpleSubscriberInfo(PlayTrackingEngine.class,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", EngineStartEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", EngineStateEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", EngineStopEvent.class),
                        new SubscriberMethodInfo("onEvent", PabloSettingsEvent.class),
                        new SubscriberMethodInfo("onEvent", EngineCommandEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", EngineTickEvent.class),
                        new SubscriberMethodInfo("onEvent", RecordingStateEvent.class),
                        new SubscriberMethodInfo("onEvent", TripEvent.class),
                }));

    }

    /**
     * A second call for the same class replaces the earlier entry; the method lists are not
     * merged.
     */
    private static void registerSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfoMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * Returning null means the class has no indexed entry, and EventBus then finds its subscriber
     * methods by reflection instead.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
