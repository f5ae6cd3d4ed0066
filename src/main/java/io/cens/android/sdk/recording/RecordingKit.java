/*
 * Exposes the recording SDK's public operations as a facade over the RecordingManager singleton.
 * Most calls post marker or status objects on its event bus, queue runnables on its tracking
 * handler, read or write its preferences, or wrap RecordingRequests network observables. Listeners
 * registered here are fed by the @Subscribe handlers at the end, which run on the main thread once
 * onActivated registers the kit on the bus; onTerminated, or a FATAL_ERROR or STOPPED config
 * event, unregisters it. The settings and permission handlers keep caches so that listeners hear
 * only of entries whose value differs from the last one seen, while the SettingsEvent and
 * ForegroundFlag handlers maintain the volatile paused and lowPowerMode flags read by the query
 * methods. Each network call comes in two forms: one returning an Observable, and one taking a
 * listener that subscribes on the io scheduler and delivers on the main thread.
 */
package io.cens.android.sdk.recording;

import android.content.Context;
import android.content.Intent;

import io.cens.android.sdk.core.PermissionListener;
import io.cens.android.sdk.core.ResponseListener;
import io.cens.android.sdk.core.annotations.OnPrem;
import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.models.SurveyResult;
import io.cens.android.sdk.core.internal.network.requests.Request;
import io.cens.android.sdk.core.internal.utils.Check;
import io.cens.android.sdk.core.internal.utils.ConfigUtils;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.bluetooth.CensioBluetoothDevice;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.RecordingRequests;
import io.cens.android.sdk.recording.internal.events.ClearMarker;
import io.cens.android.sdk.recording.internal.events.ConfigEvent;
import io.cens.android.sdk.recording.internal.events.FlushMarker;
import io.cens.android.sdk.recording.internal.events.ForegroundFlag;
import io.cens.android.sdk.recording.internal.events.IdleMarker;
import io.cens.android.sdk.recording.internal.events.IntCounts;
import io.cens.android.sdk.recording.internal.events.IntentEvent;
import io.cens.android.sdk.recording.internal.events.LocationMap;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.LocationSpeed;
import io.cens.android.sdk.recording.internal.events.NamedParams;
import io.cens.android.sdk.recording.internal.events.PauseMarker;
import io.cens.android.sdk.recording.internal.events.RecordingStatusEvent;
import io.cens.android.sdk.recording.internal.events.SettingsEvent;
import io.cens.android.sdk.recording.internal.events.ShutdownMarker;
import io.cens.android.sdk.recording.internal.events.StartMarker;
import io.cens.android.sdk.recording.internal.events.TaggedValue;
import io.cens.android.sdk.recording.internal.events.TickMarker;
import io.cens.android.sdk.recording.internal.activity.StartTestingTask;
import io.cens.android.sdk.recording.internal.activity.StopTestingTask;
import io.cens.android.sdk.recording.internal.upload.DefaultRecordingCollector;
import io.cens.android.sdk.recording.internal.statemachine.RecordingState;
import io.cens.android.sdk.recording.internal.support.BatteryUtils;
import io.cens.android.sdk.recording.internal.support.DeviceUtils;
import io.cens.android.sdk.recording.internal.tracking.TrackingPauseContext;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingSetting;
import io.cens.android.sdk.recording.manifest.services.RecordingService;
import io.cens.android.sdk.recording.models.CensioLocation;
import io.cens.android.sdk.recording.models.RecordingPauseSchedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Manages all recording operations.
 */
public class RecordingKit implements IRecordingKit {

    //region Fields

    private static final String TAG = "RecordingKit";

    /**
     * Recording configuration supplied by the integrator.
     */
    private final RecordingConfig config;

    /**
     * Recording data collector supplied by the integrator.
     */
    private final IRecordingCollector collector;

    /**
     * the listeners UI uses to get event notifications
     */
    private final List<RecordingEventListener> recordingEventListeners = new ArrayList<>();
    /**
     * Each list is read by one or more bus handlers below. add never checks membership, so a
     * listener added twice is called twice, and ArrayList.remove drops only its first copy.
     */
    private final List<RecordingSettingListener> settingListeners = new ArrayList<>();
    private final List<PermissionListener> permissionListeners = new ArrayList<>();
    private final List<RecordingTripDetectionListener> tripDetectionListeners = new ArrayList<>();
    private final List<RecordingLocationListener> locationListeners = new ArrayList<>();
    private final List<RecordingLowPowerModeListener> lowPowerModeListeners = new ArrayList<>();
    private final List<RecordingCrashListener> crashListeners = new ArrayList<>();

    /**
     * the current data in the model whenever an event is received
     */
    private final Map<Integer, Boolean> cachedSettings = new LinkedHashMap<>();
    /**
     * Maps a permission key to the last integer seen for it. Together with cachedSettings, it lets
     * the sticky handlers skip entries whose value has not changed. Both caches are emptied in
     * onTerminated, so the next delivery reports every entry again.
     */
    private final Map<String, Integer> cachedPermissions = new LinkedHashMap<>();

    /**
     * Kept as fields because startTesting and stopTesting cancel each other's pending post through
     * Handler.removeCallbacks, which matches runnables by identity.
     */
    private final Runnable startTestingTask;
    private final Runnable stopTestingTask;
    /**
     * The bus handlers write these on the main thread, but the query methods may read them from
     * any thread. onActivated resets both to false.
     */
    private volatile boolean paused;
    private volatile boolean lowPowerMode;

    //endregion

    private RecordingKit(Builder builder) {
        this.config = builder.config;
        this.collector = builder.collector;

        this.startTestingTask = new StartTestingTask();
        this.stopTestingTask = new StopTestingTask();
    }

    /**
     * Builds a new instance of this class using a builder.
     */
    public RecordingKit() {
        // Uses the default Builder, whose DefaultRecordingCollector makes onActivated require SaaS
        // mode.
        this(new Builder());
    }

    //region Events

    @Override
    public void toggle(final Integer key, final Object value) {
        Logger.t(TAG, "toggle()");

        Check.notNull(key, "key");
        Check.notNull(value, "value");

        // Falls back to the key's integer text when featureNames has no entry; for example, an
        // unknown key 42 is logged as "42". The name is used only for logging.
        final String name = RecordingFeatures.featureNames.containsKey(key)
                ? RecordingFeatures.featureNames.get(key)
                : key.toString();

        Logger.i(TAG, "Feature flipped. key=%s value=%s", name, value);

        // The feature checker is updated before the TaggedValue is posted. Any subscriber that
        // queries the checker while handling the event therefore sees the new value.
        RecordingManager.getInstance().getFeatureChecker().setValue(key, value);
        RecordingManager.getInstance().getEventBus().post(new TaggedValue(key, value));
    }

    @Override
    public void addTripDetectionListener(final RecordingTripDetectionListener listener) {
        Logger.t(TAG, "addTripDetectionListener()");

        Check.notNull(listener, "listener");

        tripDetectionListeners.add(listener);
    }

    @Override
    public void removeTripDetectionListener(final RecordingTripDetectionListener listener) {
        Logger.t(TAG, "removeTripDetectionListener()");

        Check.notNull(listener, "listener");

        tripDetectionListeners.remove(listener);
    }

    @Override
    public void addLocationListener(RecordingLocationListener listener) {
        Logger.t(TAG, "addLocationListener()");

        Check.notNull(listener, "listener");

        locationListeners.add(listener);
    }

    @Override
    public void removeLocationListener(RecordingLocationListener listener) {
        Logger.t(TAG, "removeLocationListener()");

        Check.notNull(listener, "listener");

        locationListeners.remove(listener);
    }

    @Override
    public void resumeRecording() {
        Logger.t(TAG, "resumeRecording()");

        // Queued on the tracking handler, so it runs in order with pause requests queued the same
        // way. Status 1 with duration 0 is the resume form, and because the post is sticky it
        // replaces any earlier RecordingStatusEvent held by the bus.
        RecordingManager.getInstance().getTrackingHandler().post(new Runnable() {
            @Override
            public void run() {
                RecordingManager.getInstance().getEventBus().postSticky(new RecordingStatusEvent(1, 0L));
            }
        });
    }

    @Override
    public void pauseRecording() {
        Logger.t(TAG, "pauseRecording()");

        // -1 is the open-ended pause value. The public timed overload rejects anything below 1, so
        // callers cannot reach that value through it.
        pauseForDuration(-1L);
    }

    @Override
    public void pauseRecording(final long durationMs) {
        Logger.t(TAG, "pauseRecording(durationMs)");

        // The minimum of 1 keeps 0 and negative durations, including the -1 used by
        // pauseRecording(), out of the timed path.
        Check.equalsOrLargerThan(durationMs, "durationMs", 1);

        pauseForDuration(durationMs);
    }

    /**
     * Serves both pause forms by posting status 0 with the given duration. For example,
     * pauseRecording() yields RecordingStatusEvent(0, -1) and pauseRecording(60000) yields
     * RecordingStatusEvent(0, 60000). Like resume, the post is sticky and runs on the tracking
     * handler.
     */
    private void pauseForDuration(final long durationMs) {
        RecordingManager.getInstance().getTrackingHandler().post(new Runnable() {
            @Override
            public void run() {
                RecordingManager.getInstance().getEventBus().postSticky(new RecordingStatusEvent(0, durationMs));
            }
        });
    }

    @Override
    public void pauseRecording(final RecordingPauseSchedule schedule, final ResponseListener<RecordingPauseSchedule> listener) {
        // Subscribes on the io scheduler and delivers on the main thread. A null listener is
        // skipped on success, but errors go to Request.error together with the listener as given,
        // even if it is null.
        pauseRecording(schedule)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RecordingPauseSchedule>() {
                    @Override
                    public void call(RecordingPauseSchedule schedule) {
                        if (listener != null) {
                            listener.onSuccess(schedule);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Request.error(throwable, listener);
                    }
                });
    }

    @Override
    public Observable<RecordingPauseSchedule> pauseRecording(final RecordingPauseSchedule schedule) {
        Logger.t(TAG, "pauseRecording(schedule)");

        Check.notNull(schedule, "schedule");

        // After each response from the upload, a PauseMarker is posted. The response body is then
        // discarded, and the caller receives the same schedule object it passed in.
        return RecordingRequests.uploadRecordingPauseSchedule(schedule)
                .doOnNext(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject response) {
                        RecordingManager.getInstance().getEventBus().post(new PauseMarker());
                    }
                })
                .map(new Func1<JSONObject, RecordingPauseSchedule>() {
                    @Override
                    public RecordingPauseSchedule call(JSONObject response) {
                        return schedule;
                    }
                });
    }

    @Override
    public void cancelPauseSchedule(final ResponseListener<JSONObject> listener) {
        cancelPauseSchedule()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject response) {
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Request.error(throwable, listener);
                    }
                });
    }

    @Override
    public Observable<JSONObject> cancelPauseSchedule() {
        Logger.t(TAG, "cancelPauseSchedule()");

        // Posts the same PauseMarker as an upload, but passes the server's JSON response through
        // unchanged instead of mapping it.
        return RecordingRequests.deleteRecordingPauseSchedule()
                .doOnNext(new Action1<JSONObject>()
                {
                    @Override
                    public void call(JSONObject response)
                    {
                        RecordingManager.getInstance().getEventBus().post(new PauseMarker());
                    }
                });
    }

    @Override
    public void fetchPauseSchedule(final ResponseListener<RecordingPauseSchedule> listener) {
        fetchPauseSchedule()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RecordingPauseSchedule>() {
                    @Override
                    public void call(RecordingPauseSchedule schedule) {
                        if (listener != null) {
                            listener.onSuccess(schedule);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Request.error(throwable, listener);
                    }
                });
    }

    @Override
    public Observable<RecordingPauseSchedule> fetchPauseSchedule() {
        Logger.t(TAG, "fetchPauseSchedule()");

        // Returns the request as is, with no side effects: unlike upload and cancel, no
        // PauseMarker is posted.
        return RecordingRequests.fetchRecordingPauseSchedule();
    }

    @Override
    public boolean isRecordingPaused() {
        Logger.t(TAG, "isRecordingPaused()");

        // Reflects only the last SettingsEvent handled since activation. It stays false until such
        // an event arrives.
        return paused;
    }

    @Override
    public boolean isRecordingIntended() {
        Logger.t(TAG, "isRecordingIntended()");

        // Reads the locally stored flag, which only changes here when fetchRecordingIntended emits
        // a server answer.
        return RecordingManager.getInstance().getPreferences().isRemoteActivation();
    }

    @Override
    public void fetchRecordingIntended(final ResponseListener<Boolean> listener) {
        fetchRecordingIntended()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isIntended) {
                        if (listener != null) {
                            listener.onSuccess(isIntended);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Request.error(throwable, listener);
                    }
                });
    }

    @Override
    public Observable<Boolean> fetchRecordingIntended() {
        Logger.t(TAG, "fetchRecordingIntended()");

        // The server's answer is written to preferences before being mapped to a Boolean. Once the
        // Observable has emitted, isRecordingIntended therefore returns the fetched value.
        return RecordingRequests.fetchRecordingIntent()
                .doOnNext(new Action1<TrackingPauseContext>() {
                    @Override
                    public void call(TrackingPauseContext context) {
                        RecordingManager.getInstance().getPreferences().setRemoteActivation(context.getUnattendedRecording());
                    }
                })
                .map(new Func1<TrackingPauseContext, Boolean>() {
                    @Override
                    public Boolean call(TrackingPauseContext context) {
                        return context.getUnattendedRecording();
                    }
                });
    }

    @Override
    public void setActiveDevice() {
        Logger.t(TAG, "setActiveDevice()");

        // Takes no local action; its whole effect is the TickMarker it posts.
        RecordingManager.getInstance().getEventBus().post(new TickMarker());
    }

    @Override
    public long getPauseRemainingDurationMs() {
        Logger.t(TAG, "getPauseRemainingDurationMs()");

        // A negative stored end time means no timed pause and yields -1. Otherwise the remaining
        // time is clamped at 0: an end 10000 ms from now gives 10000, and an end already passed
        // gives 0.
        final long endTimeMs = RecordingManager.getInstance().getPreferences().getRecordingPauseEndDateMs();
        long result;

        if (endTimeMs >= 0) {
            result = endTimeMs - System.currentTimeMillis();

            if (result <= 0) {
                result = 0;
            }
        } else {
            result = -1;
        }

        return result;
    }

    @Override
    public void startTesting() {
        Logger.t(TAG, "startTesting()");

        // Cancels a stop that is still pending before queuing start. A quick stopTesting then
        // startTesting therefore ends with start having run, not with a stop that runs afterwards.
        RecordingManager.getInstance().getTrackingHandler().removeCallbacks(stopTestingTask);
        RecordingManager.getInstance().getTrackingHandler().post(startTestingTask);
    }

    @Override
    public void stopTesting() {
        Logger.t(TAG, "stopTesting()");

        // Mirror of startTesting: a start that has not yet run is removed before stop is queued.
        RecordingManager.getInstance().getTrackingHandler().removeCallbacks(startTestingTask);
        RecordingManager.getInstance().getTrackingHandler().post(stopTestingTask);
    }

    //endregion

    //region Listeners

    @Override
    public void addEventListener(final RecordingEventListener listener) {
        Logger.t(TAG, "addEventListener()");

        Check.notNull(listener, "listener");

        recordingEventListeners.add(listener);
    }

    @Override
    public void removeEventListener(final RecordingEventListener listener) {
        Logger.t(TAG, "removeEventListener()");

        Check.notNull(listener, "listener");

        recordingEventListeners.remove(listener);
    }

    @Override
    public void addSettingListener(final RecordingSettingListener listener) {
        Logger.t(TAG, "addSettingListener()");

        Check.notNull(listener, "listener");

        settingListeners.add(listener);
    }

    @Override
    public void removeSettingListener(final RecordingSettingListener listener) {
        Logger.t(TAG, "removeSettingListener()");

        Check.notNull(listener, "listener");

        settingListeners.remove(listener);
    }

    @Override
    public Map<Integer, Boolean> getSettings() {
        Logger.t(TAG, "getSettings()");

        // Builds a fresh map holding only each setting's display flag, in the iteration order of
        // the map that loadStatus(true) returns. Callers may change the result without touching
        // the manager's data.
        final Map<Integer, Boolean> result = new LinkedHashMap<>();
        for(final Map.Entry<Integer, TrackingSetting> entry :
                RecordingManager.getInstance().loadStatus(true).entrySet()) {
            result.put(entry.getKey(), entry.getValue().display);
        }

        return result;
    }

    @Override
    public void addPermissionListener(final PermissionListener listener) {
        Logger.t(TAG, "addPermissionListener()");

        Check.notNull(listener, "listener");

        permissionListeners.add(listener);
    }

    @Override
    public void removePermissionListener(final PermissionListener listener) {
        Logger.t(TAG, "removePermissionListener()");

        Check.notNull(listener, "listener");

        permissionListeners.remove(listener);
    }

    @Override
    public Map<String, Integer> getPermissions() {
        Logger.t(TAG, "getPermissions()");

        // No copy is made here, unlike getSettings; the caller receives whatever map
        // loadPermissions(true) returns.
        return RecordingManager.getInstance().loadPermissions(true);
    }

    @Override
    public void addLowPowerModeListener(RecordingLowPowerModeListener listener) {
        Logger.t(TAG, "addLowPowerModeListener()");

        Check.notNull(listener, "listener");

        lowPowerModeListeners.add(listener);
    }

    @Override
    public void removeLowPowerModeListener(RecordingLowPowerModeListener listener) {
        Logger.t(TAG, "removeLowPowerModeListener()");

        Check.notNull(listener, "listener");

        lowPowerModeListeners.remove(listener);
    }

    @Override
    public void addCrashListener(RecordingCrashListener listener) {
        Logger.t(TAG, "addCrashListener()");

        Check.notNull(listener, "listener");

        crashListeners.add(listener);
    }

    @Override
    public void removeCrashListener(RecordingCrashListener listener) {
        Logger.t(TAG, "removeCrashListener()");

        Check.notNull(listener, "listener");

        crashListeners.remove(listener);
    }

    @Override
    public boolean isLowPowerModeEnabled() {
        Logger.t(TAG, "isLowPowerModeEnabled()");

        // Written by the SettingsEvent handler from the battery-low flag and by the ForegroundFlag
        // handler; reset to false in onActivated.
        return lowPowerMode;
    }

    //endregion

    //region Misc

    @Override
    public boolean isDeviceSupported() {
        Logger.t(TAG, "isDeviceSupported()");

        // Device support is decided solely by Play Services availability.
        return DeviceUtils.isPlayServicesAvailable();
    }

    @Override
    public void parsePushIntent(final Intent intent) {
        Logger.t(TAG, "parsePushIntent()");

        // The intent is wrapped and posted without being inspected here.
        RecordingManager.getInstance().getEventBus().post(new IntentEvent(intent));
    }

    @Override
    public void forceSync() {
        Logger.t(TAG, "forceSync()");

        // Posts the same PauseMarker that follows an upload or cancel of a pause schedule.
        RecordingManager.getInstance().getEventBus().post(new PauseMarker());
    }

    @Override
    public void clearData() {
        Logger.t(TAG, "clearData()");

        // Its whole effect here is posting a StartMarker.
        RecordingManager.getInstance().getEventBus().post(new StartMarker());
    }

    @Override
    public void sendDriverPercentagePrior(final int driverPercentage, final ResponseListener<JSONObject> listener) {
        sendDriverPercentagePrior(driverPercentage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject response) {
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Request.error(throwable, listener);
                    }
                });
    }

    @Override
    public Observable<JSONObject> sendDriverPercentagePrior(final int driverPercentage) {
        Logger.t(TAG, "sendDriverPercentagePrior()");

        // Both bounds are inclusive, so 0 and 100 pass. The int is compared against double bounds.
        Check.inRangeInclusive(driverPercentage, "value", 0.0, 100.0);

        // The same percentage is sent as a string under both Weekday and Weekend, with
        // Elapsed_Time fixed at -1. For example, 70 gives Weekday "70" and Weekend "70".
        return RecordingRequests.uploadSurveyResult(new SurveyResult(RecordingPriorDialog.SURVEY_V1, new HashMap<String, Object>() {{
            put("Elapsed_Time", -1);
            put("Weekday", String.valueOf(driverPercentage));
            put("Weekend", String.valueOf(driverPercentage));
        }}));
    }

    /**
     * Does the work to activate the service.
     */
    @Override
    public void onActivated() {
        Logger.t(TAG, "onActivated()");

        // Checked before any state changes: the default collector needs SaaS mode, and any other
        // collector needs on-prem mode.
        assertCollectorMode(collector);

        Logger.i(TAG, "Recording enabled.");

        // Clears flags left from a previous activation. Sticky SettingsEvent or ForegroundFlag
        // events delivered on registration just below may set them again at once.
        paused = false;
        lowPowerMode = false;

        // Registration comes before setConfig, setCollector and the service start. This lets the
        // kit receive sticky events already on the bus as well as those posted once the service
        // runs.
        RecordingManager.getInstance().getEventBus().register(this);
        RecordingManager.getInstance().setConfig(config);
        RecordingManager.getInstance().setCollector(collector);

        final Context context = Registrar.getCoreManager().getContext();
        // The service is started with the context held by the core manager.
        context.startService(new Intent(context, RecordingService.class));
    }

    /**
     * Does the work to deactivate the service.
     */
    @Override
    public void onTerminated() {
        Logger.t(TAG, "onTerminated()");

        Logger.i(TAG, "Recording disabled.");

        // Emptying the caches means that, after a later activation, every setting and permission
        // is reported to listeners again.
        cachedSettings.clear();
        cachedPermissions.clear();

        RecordingManager.getInstance().getPreferences().clearPreferences();
        // Posted after preferences are cleared and before unregistering. Any subscriber that reads
        // preferences while handling it finds them already cleared.
        RecordingManager.getInstance().getEventBus().post(new ShutdownMarker());
        RecordingManager.getInstance().getEventBus().unregister(this);
    }

    @Override
    public void addDevices(CensioBluetoothDevice... devices) {
        Logger.t(TAG, "addDevices()");

        // Only the array reference is checked; its elements are passed on as given.
        Check.notNull(devices, "devices");

        RecordingManager.getInstance().getPreferences().addBluetoothAddresses(devices);
    }

    @Override
    public void removeDevices(String... addresses) {
        Logger.t(TAG, "removeDevices()");

        RecordingManager.getInstance().getPreferences().removeBluetoothAddresses(addresses);
    }

    @Override
    public List<String> getBluetoothDeviceAddresses() {
        Logger.t(TAG, "getBluetoothDeviceAddresses()");

        return RecordingManager.getInstance().getPreferences().getBluetoothAddresses();
    }

    @Override
    public void sendEvent(String type, Map<String, Object> params) {
        Logger.t(TAG, "sendEvent()");

        // Only the type is validated; params may be null and is wrapped as given.
        Check.notNullOrEmpty(type, "type");

        RecordingManager.getInstance().getEventBus().post(new NamedParams(type, params));
    }

    //endregion

    //region EventBus Handlers

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ConfigEvent event) {
        // FATAL_ERROR and STOPPED unregister the kit, which stops all listener delivery until
        // onActivated registers it again. Every other config value is ignored.
        switch (event.config) {
            case FATAL_ERROR:
            case STOPPED:
                RecordingManager.getInstance().getEventBus().unregister(this);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(final LocationMap event) {
        // An entry is reported when the cache is empty, has no value for the key, or holds a
        // different display flag. For example, with cache {3=true} and event {3=true, 5=false},
        // only 5 is reported; with an empty cache, every entry is.
        for (Map.Entry<Integer, TrackingSetting> location : event.locations.entrySet()) {
            if (!cachedSettings.isEmpty()
                    && cachedSettings.get(location.getKey()) != null
                    && location.getValue().display == cachedSettings.get(location.getKey())) {
                continue;
            }

            if (location.getValue().display) {
                Logger.i(TAG, "Setting changed. %s=true", RecordingSettings.settingNames.get(location.getKey()));
            } else {
                Logger.w(TAG, "Setting changed. %s=false", RecordingSettings.settingNames.get(location.getKey()));
            }

            // Each changed entry goes to every setting listener, in the event map's order.
            for (RecordingSettingListener listener : settingListeners) {
                listener.onChanged(location.getKey(), location.getValue().display);
            }
        }

        // The cache is updated only after all entries are handled, so comparisons within one event
        // use only the previous state. Keys absent from the event keep their old cached value.
        cacheSettings(event.locations);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(final IntCounts event) {
        // Uses the same skip rule as settings, with values compared through Integer.equals. For
        // example, cache {A=0} and event {A=0, B=-1} report only B.
        for (Map.Entry<String, Integer> permission : event.counts.entrySet()) {
            if (!cachedPermissions.isEmpty()
                    && cachedPermissions.get(permission.getKey()) != null
                    && permission.getValue().equals(cachedPermissions.get(permission.getKey()))) {
                continue;
            }

            // The log line treats 0 as granted and any other value as not granted, but listeners
            // receive the raw integer.
            if (permission.getValue() == 0) {
                Logger.i(TAG, "Permission changed %s=true", permission.getKey());
            } else {
                Logger.w(TAG, "Permission changed %s=false", permission.getKey());
            }

            for (PermissionListener listener : permissionListeners) {
                listener.onChanged(permission.getKey(), permission.getValue());
            }
        }

        // putAll merges, so permissions missing from a later event stay cached with their old
        // value.
        cachedPermissions.putAll(event.counts);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final IdleMarker event) {
        for (RecordingEventListener listener : recordingEventListeners) {
            listener.onTriggered();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ClearMarker event) {
        // This marker opens trip detection and the FlushMarker handler below closes it; each logs
        // the battery level, then calls every trip-detection listener.
        Logger.i(TAG, "Trip detection started. battery_level=%.2f", BatteryUtils.getBatteryLevel());

        for (RecordingTripDetectionListener listener : tripDetectionListeners) {
            listener.onStarted();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final FlushMarker event) {
        Logger.i(TAG, "Trip detection ended. battery_level=%.2f", BatteryUtils.getBatteryLevel());

        for (RecordingTripDetectionListener listener : tripDetectionListeners) {
            listener.onEnded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LocationSampleEvent event) {
        // Only GPS samples reach location listeners, and other sensor types are dropped. One
        // CensioLocation is built per sample and the same instance is passed to every listener.
        if (event.sample.getType() == TrackingPoint.SensorType.GPS) {
            final CensioLocation location = new CensioLocation.Builder(event.sample.getLocation(), TimeUtils.getTimeZone(event.sample.getTimezone()))
                    .setBatteryLevel(event.sample.getBatteryLevel())
                    .build();

            for (RecordingLocationListener listener : locationListeners) {
                listener.onLocationUpdated(location);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(final SettingsEvent event) {
        // A null settings object resets both flags to false rather than keeping their previous
        // values. No listener is called here; low-power listeners hear only from the
        // ForegroundFlag handler.
        if (event.settings != null) {
            paused = event.settings.getTrackingState() == RecordingState.PAUSED;
            lowPowerMode = event.settings.isBatteryLow();
        } else {
            paused = false;
            lowPowerMode = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(final ForegroundFlag event) {
        // Logs only when the value actually changes, but listeners are called on every event. That
        // includes repeats of the same value and the sticky copy delivered at registration.
        if (lowPowerMode != event.foreground) {
            if(event.foreground) {
                Logger.w(TAG, "Low-power mode entered. battery_level=%.2f", BatteryUtils.getBatteryLevel());
            } else {
                Logger.i(TAG, "Low-power mode exited. battery_level=%.2f", BatteryUtils.getBatteryLevel());
            }
        }

        lowPowerMode = event.foreground;

        for (RecordingLowPowerModeListener listener : lowPowerModeListeners) {
            listener.onChanged(lowPowerMode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LocationSpeed event) {
        // Passes the event's location and speed to every crash listener unchanged.
        for (RecordingCrashListener listener : crashListeners) {
            listener.onCrashed(event.location, event.speed);
        }
    }

    //endregion

    private void cacheSettings(Map<Integer, TrackingSetting> locations){
        // Stores only each entry's display flag, overwriting existing keys and leaving keys absent
        // from the map untouched.
        for (final Map.Entry<Integer, TrackingSetting> location
                : locations.entrySet()) {
            cachedSettings.put(location.getKey(), location.getValue().display);
        }
    }

    private static void assertCollectorMode(IRecordingCollector collector) {
        // The default collector demands SaaS mode, while any collector set through setCollector
        // demands on-prem mode.
        if (collector instanceof DefaultRecordingCollector) {
            ConfigUtils.assertSaaSMode();
        } else {
            ConfigUtils.assertOnPremMode();
        }
    }

    /**
     * Builds instances of {@link RecordingKit} instances.
     */
    public static class Builder {

        private RecordingConfig config;
        private IRecordingCollector collector;

        /**
         * Prepares a new {@link RecordingKit} builder.
         */
        public Builder() {
            // These defaults make build() usable with no setters: a config from RecordingConfig's
            // own builder defaults, and the default collector.
            this.config = new RecordingConfig.Builder().build();
            this.collector = new DefaultRecordingCollector();
        }

        /**
         * Specifies a recording configuration.
         *
         * @param config recording configuration to use.
         * @return the instance, this method was invoked on.
         */
        public Builder setConfig(RecordingConfig config) {
            Check.notNull(config, "config");
            this.config = config;

            return this;
        }

        /**
         * Specifies a recording data collector to use. Note that you must <i>NOT</i> use this method
         * unless you are running in an on-premise mode.
         *
         * @param collector recording data collector to use.
         * @see OnPrem
         * @return the instance, this method was invoked on.
         */
        @OnPrem
        public Builder setCollector(IRecordingCollector collector) {
            // Replacing the default collector changes the mode that onActivated checks for to
            // on-prem.
            Check.notNull(collector, "collector");
            this.collector = collector;

            return this;
        }

        /**
         * Builds the {@link RecordingKit} instance, specified by this builder.
         *
         * @return a new instance of this class.
         */
        public RecordingKit build() {
            // The kit copies both references when it is constructed, so setters called on this
            // builder afterwards do not affect a kit it has already built.
            return new RecordingKit(this);
        }
    }
}
