/*
 * Uploads recorded sensor data in pages, driven by events on the recording event bus. A
 * schedule-change event starts one pipeline, but only when none is running and, in lite mode, an
 * hour has passed since the last successful upload. loadPages walks each sensor type's datastore
 * and splits its id range into pages. Each page is queried, wrapped into a payload and handed to
 * the subclass's uploadChunk. The subscriber pulls one page at a time and checks the Wi-Fi rules
 * before each request. stopUpload ends the pipeline, records whether it aborted and releases the
 * wake lock, and Wi-Fi flag events pause or resume uploading.
 */
package io.cens.android.sdk.recording.internal.upload;

import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Pair;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Check;
import io.cens.android.sdk.core.internal.utils.ExponentialBackOffRetry;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.PackageUtils;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.Registration;
import io.cens.android.sdk.recording.internal.events.ActivityTransition;
import io.cens.android.sdk.recording.internal.events.ScheduleChangedEvent;
import io.cens.android.sdk.recording.internal.events.EnabledFlag;
import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.database.Datastore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Base uploader that pages data out of data stores and uploads it chunk by chunk.
 */
public abstract class AbstractUploader implements Registration {
    /**
     * Wire names that replace TrackingPoint.typeName for a type; a type missing here falls back to
     * typeName in pointTypeName.
     */
    private static final Map<TrackingPoint.SensorType, String> pointTypeNames = new HashMap<TrackingPoint.SensorType, String>() {
        {
            put(TrackingPoint.SensorType.USER_ACCELERATION, "user-acceleration");
        }
    };
    /**
     * Types that get one page even when their datastore's id bounds hold no points; see pagesFor.
     */
    private static final Set<TrackingPoint.SensorType> alwaysEmitTypes = new HashSet<TrackingPoint.SensorType>() {
        {
            add(TrackingPoint.SensorType.DEVICE_CONTEXT);
            add(TrackingPoint.SensorType.GPS);
        }
    };
    /**
     * Types whose pages can go out without Wi-Fi when lite mode is on, through the flagged field
     * of PendingPage and requestNextOrAbort.
     */
    private static final Set<TrackingPoint.SensorType> flaggedTypes = new HashSet<TrackingPoint.SensorType>() {
        {
            add(TrackingPoint.SensorType.DEVICE_CONTEXT);
        }
    };
    /**
     * The keySet order decides upload order, which page is last overall, and what isFinalType
     * returns, and both loadPages and isFinalType rely on walking it in the same order.
     */
    private final Map<TrackingPoint.SensorType, Datastore> pageSources;
    private final boolean collectLast;
    private PowerManager.WakeLock wakeLock;
    /**
     * Written by the Wi-Fi flag event on the main thread and read in buildPayload and
     * requestNextOrAbort.
     */
    private volatile boolean onWifi;

    /**
     * Set in onStart and cleared only by stopUpload, which unsubscribes it first.
     */
    private Subscriber uploadSubscriber;
    /**
     * Guards against a second pipeline; set true before subscribing and reset only in stopUpload.
     */
    private boolean uploading;
    /**
     * elapsedRealtime of the last completed upload; it starts at 0, so the first lite-mode upload
     * needs one hour of uptime.
     */
    private long lastUploadMillis;

    /**
     * Creates a uploader.
     * @param pageSources the map of total data point sources to upload from.
     */
    public AbstractUploader(Map<TrackingPoint.SensorType, Datastore> pageSources, boolean collectLast) {
        this.pageSources = pageSources;
        this.collectLast = collectLast;
    }

    @Override
    public void register() {
        RecordingManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void unregister() {
        RecordingManager.getInstance().getEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EnabledFlag flag) {
        // Regaining Wi-Fi restarts work only if a session exists and the last upload stopped with
        // aborted set; the posted ScheduleChangedEvent reaches the other onEvent, which starts a
        // new pipeline.
        this.onWifi = flag.enabled;
        if (onWifi) {
            if (Registrar.getCoreManager().getSession() != null
                    && RecordingManager.getInstance().getPreferences().isUploadAborted()) {
                Logger.d("Uploader", "Resume upload.");
                RecordingManager.getInstance().getEventBus().post(new ScheduleChangedEvent());
            }
        } else if (RecordingManager.getInstance().getFeatureChecker().isWifiRequired()) {
            Logger.d("Uploader", "Pause upload.");
            stopUpload(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ScheduleChangedEvent scheduleChangedEvent) {
        // Ignore upload request if we missed stopping the previous upload, or if we're
        // in "lite mode" and have not waited long enough.
        if (!uploading && isUploadAllowed()) {
            // Both handlers run on the main thread, so setting this before subscribing blocks any
            // further schedule events until stopUpload.
            uploading = true;
            // onNext checks each item that uploadChunk's observable emits as a PendingPage, so the
            // chunk upload must emit back the context it was given.
            Observable<Object> pipeline = loadPages(collectLast)
                    // Take loaded pages and upload via the uploadChunk method.
                    .flatMap(new Func1<Pair<TrackingExtras, PendingPage>, Observable<Object>>() {
                        @Override
                        public Observable<Object> call(Pair<TrackingExtras, PendingPage> pageWithContent) {
                            return uploadChunk(pageWithContent.second.type, pageWithContent.first,
                                    pageWithContent.second.last, pageWithContent.second);
                        }
                    })
                    .subscribeOn(RecordingManager.getInstance().getIoScheduler())
                    .observeOn(RecordingManager.getInstance().getMainScheduler())
                    .retryWhen(new ExponentialBackOffRetry(10000L, 3, RecordingManager.getInstance().getHandler()));

            pipeline.subscribe(new Subscriber<Object>() {
                // The sum of page sizes confirmed so far; it is logged at info level only when it
                // reaches 100.
                private int sampleCount;

                @Override
                public void onStart() {
                    super.onStart();
                    Logger.d("Uploader", "Upload started.");
                    uploadSubscriber = this;
                    sampleCount = 0;
                    acquireWakeLock();
                    // With true, lite mode always lets the first page start, even when Wi-Fi is
                    // required and absent.
                    requestNextOrAbort(true);
                }

                @Override
                public void onNext(Object context) {
                    Check.isInstanceOf(context, "context", PendingPage.class);
                    PendingPage page = (PendingPage) context;
                    // The page size is the end id minus the start id, so bounds (40, 90) give 50.
                    int sampleSize = page.bounds.second - page.bounds.first;
                    Logger.d("Uploader",
                            "Data store upload completed successfully. tracking_point_type=%s page_size=%d",
                            page.type, sampleSize);

                    RecordingManager.getInstance().getEventBus()
                            .post(new ActivityTransition(page.type, page.bounds));
                    sampleCount += sampleSize;

                    // The flag of the page just finished decides whether the next page may be
                    // requested off Wi-Fi; loadPages sets it from the type of that next page.
                    requestNextOrAbort(page.flagged);
                }

                @Override
                public void onCompleted() {
                    Logger.d("Uploader", "Upload succeeded.");
                    if (sampleCount >= 100) {
                        Logger.i("Uploader", "Data uploaded. sample_count=%d on_wifi=%b",
                                sampleCount, onWifi);
                    }
                    // Stamped only on success, so failed or aborted uploads don't delay the next
                    // lite-mode upload.
                    lastUploadMillis = SystemClock.elapsedRealtime();
                    // Passing false clears the aborted preference, so a later Wi-Fi event won't
                    // restart anything.
                    stopUpload(false);
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.e("Uploader", throwable, "Upload failed.");
                    // Reached only after retryWhen stops retrying; stopUpload(true) leaves the
                    // upload marked for resume on Wi-Fi.
                    stopUpload(true);
                }

                /**
                 * Logic to see if we should continue to upload or if we should bail early.
                 *
                 * @param flagged whether the current page is flagged, which lets lite mode
                 *                continue without wifi.
                 */
                private void requestNextOrAbort(boolean flagged) {
                    // Continues when Wi-Fi isn't required, when it is connected, or in lite mode
                    // for a flagged page; otherwise the pipeline stops as aborted.
                    if (!RecordingManager.getInstance().getFeatureChecker().isWifiRequired()
                            || onWifi
                            || (RecordingManager.getInstance().getConfig().getLiteModeEnabled() && flagged)) {
                        // Only one page is in flight at a time, so each check runs before the next
                        // chunk is uploaded.
                        request(1);
                    } else {
                        Logger.d("Uploader", "Upload aborted.");
                        stopUpload(true);
                    }
                }
            });
        }
    }

    /**
     * The context is the PendingPage being uploaded, and last is true only for the final page of
     * the final type.
     */
    protected abstract Observable<Object> uploadChunk(TrackingPoint.SensorType type, TrackingExtras payload,
                                               boolean last, Object context);

    /**
     * Gets the tracking points page sources available, sources them and returns an observable
     * stream of pairs, representing the tracking extras content and the page used, for which
     * it was sourced from.
     *
     * @param collectLast flag passed on to each data store query.
     *
     * @return the observable stream of page and tracking extras pairs.
     */
    private Observable<Pair<TrackingExtras, PendingPage>> loadPages(final boolean collectLast) {
        // Every page is emitted at once in a synchronous loop, and onBackpressureBuffer holds them
        // while the subscriber requests one at a time.
        return Observable.create(new Observable.OnSubscribe<PendingPage>() {
            @Override
            public void call(Subscriber<? super PendingPage> subscriber) {
                try {

                    Iterator<TrackingPoint.SensorType> it = pageSources.keySet().iterator();
                    while (it.hasNext()) {
                        TrackingPoint.SensorType type = it.next();
                        List<Pair<Integer, Integer>> pages = pagesFor(type, pageSources.get(type));
                        for (int i = 0; i < pages.size(); i++) {
                            if (subscriber.isUnsubscribed()) {
                                // Nothing more is emitted once the subscriber is gone.
                                continue;
                            }
                            Pair<Integer, Integer> currentPage = pages.get(i);
                            Logger.d("Uploader",
                                    "Sourcing tracking points. tracking_point_type=%s page_size=%d",
                                    type,
                                    currentPage.second - currentPage.first);

                            // A page is the last overall only at the final index of the final
                            // type. With type A in two pages followed by B in one: A's first page
                            // takes A's own flag, A's second takes isFinalType(A), which is B's
                            // flag, and B's page gets last and tripEnd.
                            if (it.hasNext() || i < pages.size() - 1) {
                                final boolean flagged = i == pages.size() - 1 ?
                                        isFinalType(type) : flaggedTypes.contains(type);
                                subscriber.onNext(new PendingPage(type, currentPage, false,
                                        false, flagged));
                            } else {
                                // Mark the last trip page on the last tracking type source
                                // so we can notify of the trip end.
                                Logger.d("Uploader", "Sourcing last page.");
                                subscriber.onNext(new PendingPage(type, currentPage, true,
                                        true, flaggedTypes.contains(type)));
                            }
                        }
                    }
                    Logger.d("Uploader", "Sourcing completed.");
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    // Failures from bounds, paging or config go to onError, which triggers
                    // retryWhen.
                    subscriber.onError(ex);
                }
            }
        }).onBackpressureBuffer()
                .map(new Func1<PendingPage, Pair<TrackingExtras, PendingPage>>() {
                    @Override
                    public Pair<TrackingExtras, PendingPage> call(PendingPage page) {
                        Logger.d("Uploader", "Preparing data chunk...");
                        Datastore datastore = pageSources.get(page.type);
                        // The datastore query uses the page's id bounds, and tripEnd is carried
                        // into the payload's trip_end_hint.
                        List<TrackingExtras> data = datastore.query(page.bounds, collectLast);
                        return new Pair<>(buildPayload(page.type, data, page.tripEnd), page);
                    }
                });
    }

    /**
     * Unsubscribes the current subscriber, reset state to non-uploading and release any locks that
     * are held.
     *
     * @param abort whether the upload stopped before completing.
     */
    private void stopUpload(boolean abort) {
        // The aborted preference is written only when a live subscriber existed, so calling this
        // while idle leaves it unchanged.
        if (uploadSubscriber != null && !uploadSubscriber.isUnsubscribed()) {
            RecordingManager.getInstance().getPreferences().setUploadAborted(abort);
            uploadSubscriber.unsubscribe();
        }
        // Reset even when nothing was subscribed, so uploading and the wake lock never outlive
        // this call.
        uploadSubscriber = null;
        uploading = false;
        releaseWakeLock();
    }

    private void acquireWakeLock() {
        // A new lock is made only when none is held, so a second call can't stack locks.
        if (wakeLock == null || !wakeLock.isHeld()) {
            wakeLock = RecordingManager.getInstance().getPowerManager()
                    .newWakeLock(1, "Uploader");
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Dropped so that acquireWakeLock creates a fresh lock next time.
        wakeLock = null;
    }

    private TrackingExtras buildPayload(TrackingPoint.SensorType type, List<TrackingExtras> points,
                                        boolean tripEnd) {
        // Without a session, driver_id and device_id are sent as empty strings.
        boolean isLoggedIn = Registrar.getCoreManager().getSession() != null;
        TrackingExtras extras = new TrackingExtras();
        extras.put("schema_version", 1);
        extras.put("driver_id", isLoggedIn ? Registrar.getCoreManager().getSession().getDriverId() : "");
        extras.put("device_id", isLoggedIn ? Registrar.getCoreManager().getSession().getDeviceId() : "");
        // Set to 1 only for the page that loadPages marked tripEnd.
        extras.put("trip_end_hint", tripEnd ? 1 : 0);

        extras.put("device_type", "ANDROID");
        extras.put("device_model", Build.MODEL);
        extras.put("device_name", Build.MODEL);
        extras.put("nickname", Build.MODEL);
        extras.put("os_version", Build.VERSION.RELEASE);
        extras.put("app_version", PackageUtils.getAppVersion(Registrar.getCoreManager().getContext()));
        extras.put("app_id", PackageUtils.getAppId(Registrar.getCoreManager().getContext()));
        extras.put("install_id", Registrar.getCoreManager().getInstanceId());
        // Records the Wi-Fi state at the moment the payload is built, not when it is sent.
        extras.put("wifi_connected", onWifi ? 1 : 0);
        TrackingExtras pointExtras = new TrackingExtras();
        pointExtras.put("points", points);
        // The points are nested under "points" inside the type's wire name, for example
        // "user-acceleration" for USER_ACCELERATION.
        extras.put(pointTypeName(type), pointExtras);
        return extras;
    }

    private static String pointTypeName(TrackingPoint.SensorType trackingPointType) {
        return pointTypeNames.get(trackingPointType) != null ?
                pointTypeNames.get(trackingPointType)
                : TrackingPoint.typeName(trackingPointType);
    }

    private static List<Pair<Integer, Integer>> pagesFor(TrackingPoint.SensorType type,
                                                         Datastore source) {
        List<Pair<Integer, Integer>> pages = new ArrayList<>();
        Pair<Integer, Integer> pageBounds = source.getIdBounds();
        // Other types are skipped unless their bounds form a range or are equal and positive:
        // (0,0) gives no pages, (5,5) gives one empty page, (3,8) gives one page.
        if (!alwaysEmitTypes.contains(type)
                && !(pageBounds.first < pageBounds.second)
                && !(pageBounds.first.equals(pageBounds.second) && pageBounds.first > 0)) {
            return pages;
        }

        int totalPoints = pageBounds.second - pageBounds.first;
        int pageSize = RecordingManager.getInstance().getConfig().getDataPacketSampleCount();
        // Example with a page size of 100 and bounds (0,250): pageCount 2 and remainder 50 give
        // (0,100), (100,200), (200,250).
        if (totalPoints <= pageSize) {
            pages.add(pageBounds);
            return pages;
        }

        int pageCount = totalPoints / pageSize;
        int remainder = totalPoints % pageSize;
        int start = pageBounds.first;
        for (int i = 0; i < pageCount; i++) {
            pages.add(new Pair<>(start, start + pageSize));
            start += pageSize;
        }
        if (remainder > 0) {
            pages.add(new Pair<>(start, start + remainder));
        }
        return pages;
    }

    private boolean isUploadAllowed() {
        // With lite mode off, uploads are always allowed; with it on, at least 3,600,000 ms (one
        // hour) must pass after the last success.
        return !RecordingManager.getInstance().getConfig().getLiteModeEnabled()
                || SystemClock.elapsedRealtime() >= lastUploadMillis + 3600 * 1000;
    }

    /**
     * Decides the flag for the last page of the given tracking point type.
     *
     * @return true when the type is the last source, otherwise whether the source after it is a
     *         flagged type.
     */
    private boolean isFinalType(TrackingPoint.SensorType testType) {
        // Returns the flag of the type that follows testType in keySet order, whether or not that
        // type has data, and true when testType is last or absent. loadPages calls it only when
        // another type follows.
        boolean isFinal = true;
        boolean dataUploading = false;
        for (TrackingPoint.SensorType type : pageSources.keySet()) {
            if (dataUploading) {
                isFinal = flaggedTypes.contains(type);
                break;
            }

            if (testType == type) {
                dataUploading = true;
            }
        }

        return isFinal;
    }

    /**
     * Maintains state for a current page and collector request.
     */
    private static class PendingPage {
        private final TrackingPoint.SensorType type;
        private final Pair<Integer, Integer> bounds;
        private final boolean last;
        private final boolean tripEnd;
        private final boolean flagged;

        private PendingPage(TrackingPoint.SensorType type, Pair<Integer, Integer> bounds,
                            boolean last, boolean tripEnd, boolean flagged) {
            this.type = type;
            this.bounds = bounds;
            this.last = last;
            this.tripEnd = tripEnd;
            this.flagged = flagged;
        }
    }
}
