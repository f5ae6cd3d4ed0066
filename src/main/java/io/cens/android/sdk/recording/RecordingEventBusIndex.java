/*
 * Builds a fixed table that tells greenrobot EventBus which onEvent methods each subscriber class
 * has, which event type each takes, on which thread each runs and whether it replays a sticky
 * event, so the bus need not scan classes by reflection. The static block fills subscriberInfoMap
 * once through registerSubscriberInfo when the class loads, and getSubscriberInfo only reads it
 * afterwards. A bus built with this index asks it about each class in a registering object's
 * hierarchy. Entries must stay in step with the subscriber classes: a new or renamed onEvent
 * method needs a matching entry here.
 */
package io.cens.android.sdk.recording;

import io.cens.android.sdk.recording.internal.events.ResetMarker;
import io.cens.android.sdk.recording.internal.events.IntCounts;
import io.cens.android.sdk.recording.internal.events.IntentEvent;
import io.cens.android.sdk.recording.internal.events.SyncMarker;
import io.cens.android.sdk.recording.internal.events.LocationMap;
import io.cens.android.sdk.recording.internal.events.IdleMarker;
import io.cens.android.sdk.recording.internal.events.StopMarker;
import io.cens.android.sdk.recording.internal.events.ActivityTransition;
import io.cens.android.sdk.recording.internal.events.TimeRange;
import io.cens.android.sdk.recording.internal.events.FlushMarker;
import io.cens.android.sdk.recording.internal.events.ClearMarker;
import io.cens.android.sdk.recording.internal.events.ScheduleChangedEvent;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.TickMarker;
import io.cens.android.sdk.recording.internal.events.PauseMarker;
import io.cens.android.sdk.recording.internal.events.ShutdownMarker;
import io.cens.android.sdk.recording.internal.events.RecordingBatch;
import io.cens.android.sdk.recording.internal.events.TrackingState;
import io.cens.android.sdk.recording.internal.events.LocationSpeed;
import io.cens.android.sdk.recording.internal.events.LocationEvent;
import io.cens.android.sdk.recording.internal.events.RecordingSnapshot;
import io.cens.android.sdk.recording.internal.events.ForegroundFlag;
import io.cens.android.sdk.recording.internal.events.StateChangeEvent;
import io.cens.android.sdk.recording.internal.events.PowerFlag;
import io.cens.android.sdk.recording.internal.events.RecordingStatusEvent;
import io.cens.android.sdk.recording.internal.events.SyncSignal;
import io.cens.android.sdk.recording.internal.events.ConfigEvent;
import io.cens.android.sdk.recording.internal.events.SettingsEvent;
import io.cens.android.sdk.recording.internal.events.LocationTags;
import io.cens.android.sdk.recording.internal.events.TrackingToggle;
import io.cens.android.sdk.recording.internal.events.NamedParams;
import io.cens.android.sdk.recording.internal.events.StartMarker;
import io.cens.android.sdk.recording.internal.events.EnabledFlag;
import io.cens.android.sdk.recording.internal.events.MutableFlag;
import io.cens.android.sdk.recording.internal.events.WakeSignal;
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
 * Implements SubscriberInfoIndex so an instance can be handed to the EventBus builder through
 * addIndex; it holds no instance state, so one instance can serve any number of buses.
 */
public class RecordingEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class. HashMap.put replaces an earlier entry for the same key,
     * so listing a class twice keeps only its last method list. It is written only during static
     * initialization, which the JVM finishes before any thread can call getSubscriberInfo, so
     * readers see the filled map.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        // Two-argument SubscriberMethodInfo entries take the library defaults: POSTING mode,
        // priority 0 and not sticky. So these five handlers run synchronously inside the post call
        // on the poster's thread, and any slow work in them holds up the poster.
        registerSubscriberInfo(new SimpleSubscriberInfo(StorageManager.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class),
                        new SubscriberMethodInfo("onEvent", RecordingBatch.class),
                        new SubscriberMethodInfo("onEvent", ActivityTransition.class),
                        new SubscriberMethodInfo("onEvent", TimeRange.class),
                        new SubscriberMethodInfo("onEvent", StopMarker.class),
                }));

        // The trailing true makes these sticky. On register, the handler at once receives the last
        // posted RecordingStatusEvent and LocationMap on the registering thread. Later
        // events arrive on the poster's thread.
        registerSubscriberInfo(new SimpleSubscriberInfo(PausedTrackingContextHandler.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", RecordingStatusEvent.class, ThreadMode.POSTING, 0, true),
                        new SubscriberMethodInfo("onEvent", LocationMap.class, ThreadMode.POSTING, 0, true),
                }));

        // Default settings, and not sticky: a LocationSampleEvent posted before this handler
        // registers is never delivered to it.
        registerSubscriberInfo(new SimpleSubscriberInfo(CoarseLocationTrackingContextHandler.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class),
                }));

        // Mixed modes: LocationSampleEvent and RecordingBatch run on the main thread, while
        // SettingsEvent runs on whatever thread posts it.
        registerSubscriberInfo(new SimpleSubscriberInfo(PabloManager.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", RecordingBatch.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", SettingsEvent.class),
                }));

        // In MAIN mode, a SyncMarker posted from the main thread runs at once inside post. Posted
        // from another thread, it is queued to the main looper and runs later, so the poster
        // cannot assume the handler has finished when post returns.
        registerSubscriberInfo(new SimpleSubscriberInfo(BaseSensorHandler.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", SyncMarker.class, ThreadMode.MAIN),
                }));

        // RecordingKit gets every event on the main thread. The four sticky types are replayed
        // from their last posted value as soon as it registers: LocationMap,
        // IntCounts, SettingsEvent and ForegroundFlag.
        registerSubscriberInfo(new SimpleSubscriberInfo(RecordingKit.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", ConfigEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", LocationMap.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onEvent", IntCounts.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onEvent", IdleMarker.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", ClearMarker.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", FlushMarker.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", SettingsEvent.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onEvent", ForegroundFlag.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo("onEvent", LocationSpeed.class, ThreadMode.MAIN),
                }));

        // Gets each LocationSampleEvent on the posting thread, in turn with the other POSTING
        // subscribers for the same event.
        registerSubscriberInfo(new SimpleSubscriberInfo(CooldownState.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class),
                }));

        // All RecordingService handlers run on the main thread. Its LocationMap entry is
        // not sticky, unlike RecordingKit's, so it sees only states posted after it registers.
        registerSubscriberInfo(new SimpleSubscriberInfo(RecordingService.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", IntentEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", PauseMarker.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", TickMarker.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", NamedParams.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", StartMarker.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", ShutdownMarker.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", ConfigEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", LocationMap.class, ThreadMode.MAIN),
                }));

        // The three handlers share one name and differ only by parameter type, and EventBus picks
        // one by the posted event's class. With event inheritance on, which is the library
        // default, a subclass of a listed type is delivered as well.
        registerSubscriberInfo(new SimpleSubscriberInfo(GeofencingState.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", PowerFlag.class),
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class),
                        new SubscriberMethodInfo("onEvent", TrackingState.class),
                }));

        // FlowManager and AbstractUploader both take ScheduleChangedEvent on the main thread. Every
        // registered instance of either gets the event.
        registerSubscriberInfo(new SimpleSubscriberInfo(FlowManager.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", ScheduleChangedEvent.class, ThreadMode.MAIN),
                }));

        // Priority is 0 in every entry of this index, so no entry puts one subscriber ahead of
        // another for the same event; at equal priority, delivery follows the order in which the
        // objects registered.
        registerSubscriberInfo(new SimpleSubscriberInfo(GpsTrackingContextHandler.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class),
                }));

        // Indexing an abstract class works because lookup follows the registering object's class
        // hierarchy: a concrete subclass that registers picks up these two MAIN handlers from this
        // entry, unless it overrides them.
        registerSubscriberInfo(new SimpleSubscriberInfo(AbstractUploader.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", EnabledFlag.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", ScheduleChangedEvent.class, ThreadMode.MAIN),
                }));

        // Not sticky, so this state sees samples only from the first post after it registers.
        registerSubscriberInfo(new SimpleSubscriberInfo(WarmupHaState.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class),
                }));

        // Of the ten types here, only RecordingStatusEvent and LocationMap are sticky. Any
        // other event posted before this handler registers never reaches it.
        registerSubscriberInfo(new SimpleSubscriberInfo(TrackingContextHandler.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", TrackingState.class),
                        new SubscriberMethodInfo("onEvent", TrackingToggle.class),
                        new SubscriberMethodInfo("onEvent", PowerFlag.class),
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class),
                        new SubscriberMethodInfo("onEvent", LocationTags.class),
                        new SubscriberMethodInfo("onEvent", ResetMarker.class),
                        new SubscriberMethodInfo("onEvent", MutableFlag.class),
                        new SubscriberMethodInfo("onEvent", RecordingStatusEvent.class, ThreadMode.POSTING, 0, true),
                        new SubscriberMethodInfo("onEvent", LocationMap.class, ThreadMode.POSTING, 0, true),
                        new SubscriberMethodInfo("onEvent", SyncSignal.class),
                }));

        // Same single LocationSampleEvent entry as the other per-state handlers; each registered
        // one gets every sample.
        registerSubscriberInfo(new SimpleSubscriberInfo(IdleTrackingContextHandler.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class),
                }));

        // Runs on the poster's thread; on a main-thread post it shares the main thread with MAIN
        // subscribers.
        registerSubscriberInfo(new SimpleSubscriberInfo(DrivingTrackingContextHandler.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class),
                }));

        // Takes the same PowerFlag and LocationSampleEvent pair as GeofencingState, without
        // TrackingState. When both are registered, each gets every one of these events.
        registerSubscriberInfo(new SimpleSubscriberInfo(GeofencingWatch.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", PowerFlag.class),
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class),
                }));

        // POSTING mode means the handler runs directly on the poster's thread with no queue, so an
        // exception or a long run here affects that post.
        registerSubscriberInfo(new SimpleSubscriberInfo(DrivingMonitor.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class),
                }));

        // Default mode and priority, not sticky: it gets only samples posted while it is
        // registered.
        registerSubscriberInfo(new SimpleSubscriberInfo(MovingTrackingContextHandler.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class),
                }));

        // Because both sticky entries use POSTING, their replays run inside the register call
        // itself, before register returns. Fields that the object sets after calling register may
        // therefore still be unset when these handlers first run. Only events sent through
        // postSticky are kept for replay.
        registerSubscriberInfo(new SimpleSubscriberInfo(StartedTrackingContextHandler.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", LocationSampleEvent.class),
                        new SubscriberMethodInfo("onEvent", LocationMap.class, ThreadMode.POSTING, 0, true),
                        new SubscriberMethodInfo("onEvent", RecordingStatusEvent.class, ThreadMode.POSTING, 0, true),
                }));

        // Permission changes run on the main thread, and the rest on the posting thread.
        registerSubscriberInfo(new SimpleSubscriberInfo(PlayTrackingEngine.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", RecordingSnapshot.class),
                        new SubscriberMethodInfo("onEvent", IntCounts.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", LocationEvent.class),
                        new SubscriberMethodInfo("onEvent", WakeSignal.class),
                        new SubscriberMethodInfo("onEvent", StateChangeEvent.class),
                }));

    }

    /**
     * Only the static block calls this. The key is read from the info itself, so an entry cannot
     * be filed under a different class than the one it describes.
     */
    private static void registerSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfoMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * EventBus caches its results per class and calls this for each class in a registering
     * object's hierarchy. A null result means this index knows nothing of that class, and the bus
     * then tries other indexes or falls back to reflection for it.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Matches the exact class only: a subclass that is not listed misses at its own level and
        // gets its methods through its superclasses' entries.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
