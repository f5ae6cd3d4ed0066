package io.cens.android.app.core.location;

import io.cens.android.app.core.Logger;
import io.cens.android.app.core.events.LocationUpdateEvent;
import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.recording.Recording;
import io.cens.android.sdk.recording.RecordingEventListener;
import io.cens.android.sdk.recording.RecordingLocationListener;
import io.cens.android.sdk.recording.RecordingTripDetectionListener;
import io.cens.android.sdk.recording.models.CensioLocation;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract class that listens to update events, syncs them to a server and broadcasts the locations using an internal
 * event bus
 */
public abstract class LocationObserverBase implements ILocationObserver, RecordingEventListener,
        RecordingLocationListener, RecordingTripDetectionListener {

    private static final String TAG = "LocationObserverBase";

    private static final float LOW_BATTERY_THRESHOLD = 0.2f;

    /**
     * MIN applies while a trip is in progress (mMoving), MAX otherwise; spacing is measured
     * between location timestamps.
     */
    private static final long MIN_LOCATION_UPDATE_PERIOD_MS = 5 * 60 * 1000; // 5 min
    private static final long MAX_LOCATION_UPDATE_PERIOD_MS = 15 * 60 * 1000; // 15 min
    private static final float REQUIRED_ACCURACY_METERS = 100.f;
    /**
     * Fixes at or beyond this accuracy radius are never uploaded, not even by forced or one-shot
     * syncs.
     */
    private static final float INVALID_ACCURACY_METERS = 10000.f;
    private static final float REQUIRED_DISTANCE_FILTER_METERS = 200.f;

    private CensioLocation mLastUploadedLocation;
    private boolean mRegistered;
    private boolean mSyncing;
    private boolean mMoving;
    private boolean mOneShotLocationPending;

    @Override
    public void register() {
        if (!mRegistered) {
            Recording.getInstance().addLocationListener(this);
            Recording.getInstance().addTripDetectionListener(this);
            Recording.getInstance().addEventListener(this);
            mRegistered = true;
        }
    }

    @Override
    public void unregister() {
        if (mRegistered) {
            Recording.getInstance().removeLocationListener(this);
            Recording.getInstance().removeTripDetectionListener(this);
            Recording.getInstance().removeEventListener(this);
            mRegistered = false;
        }
    }

    @Override
    public void forceSync() {
        LocationUpdateEvent event = EventBus.getDefault().getStickyEvent(LocationUpdateEvent.class);
        if (event != null) {
            performSync(event.location);
        }
    }

    @Override
    public void requestOneShotLocation() {
        // Consumed by the first later fix of 100 m or better, but only once some location has been
        // uploaded.
        mOneShotLocationPending = true;
        SessionManager.getInstance().forceSync();
    }

    @Override
    public void onTriggered() {
        final LocationUpdateEvent event =
                EventBus.getDefault().getStickyEvent(LocationUpdateEvent.class);

        // Check if we should upload
        if (event != null && isAccurate(event.location) && !event.location.equals(mLastUploadedLocation)) {

            performSync(event.location);
        }
    }

    @Override
    public void onLocationUpdated(CensioLocation censioLocation) {

        EventBus.getDefault().postSticky(new LocationUpdateEvent(censioLocation, mMoving));

        // Branch order sets priority: first upload, pending one-shot, battery change, then the
        // periodic rule. Only one branch runs per fix.
        if (mLastUploadedLocation == null) {
            // If it is the first time after an app restart, start by syncing with the server
            forceSync();

        } else if (mOneShotLocationPending && censioLocation.getLocation().getAccuracy() <= REQUIRED_ACCURACY_METERS) {
            performSync(censioLocation);
            mOneShotLocationPending = false;

        } else  if (isBatteryLow(censioLocation) != isBatteryLow(mLastUploadedLocation)) {
            // Check if battery level changes between low and not low since the last update
            performSync(censioLocation);

        } else if (isAccurate(censioLocation)
                // Only update location if the location has changed since last updated
                && !censioLocation.equals(mLastUploadedLocation)
                // Send every 5 minutes when moving or 15 minutes when stationary
                && censioLocation.getLocation().getTime() >= mLastUploadedLocation.getLocation().getTime() + getLocationUpdatePeriodMs()
                // Only update if the distance since the last uploaded location is at least the required distance
                && censioLocation.getLocation().distanceTo(mLastUploadedLocation.getLocation()) >= REQUIRED_DISTANCE_FILTER_METERS) {
            // Example while moving: last upload at t; a fix at t + 5 min with 80 m accuracy and
            // 250 m away uploads. The same fix only 150 m away does not.
            performSync(censioLocation);
        }
    }

    @Override
    public void onStarted() {
        mMoving = true;
    }

    @Override
    public void onEnded() {

        mMoving = false;
    }

    /**
     * Completes the sync, updating the last uploaded location if success is true, or otherwise simply logging success
     * is false
     *
     * @param uploadedLocation Last uploaded location
     * @param success          True if the sync was successful, false otherwise
     */
    protected void completeSync(CensioLocation uploadedLocation, boolean success) {
        // The reference advances only on success; after a failure, later checks still compare
        // against the older upload.
        if (success) {
            mLastUploadedLocation = uploadedLocation;
        } else {
            Logger.e(TAG, "Sync failure.");
        }
        // Cleared on both outcomes, otherwise performSync would refuse every later upload.
        mSyncing = false;
    }

    private void performSync(CensioLocation censioLocation) {

        // One sync at a time; a request made while syncing is dropped, not queued.
        if (!mSyncing && censioLocation.getLocation().getAccuracy() < INVALID_ACCURACY_METERS) {

            sync(censioLocation, mMoving);
            mSyncing = true;
        }
    }

    private boolean isAccurate(CensioLocation censioLocation) {
        // Before the first upload any fix passes. After it, a fix passes at 100 m or better, or if
        // no worse than the last upload: last 150 m, new 120 m passes, new 180 m fails.
        return mLastUploadedLocation == null
                || censioLocation.getLocation().getAccuracy() <= REQUIRED_ACCURACY_METERS
                || censioLocation.getLocation().getAccuracy() <= mLastUploadedLocation.getLocation().getAccuracy();
    }

    protected abstract void sync(CensioLocation censioLocation, boolean moving);

    private long getLocationUpdatePeriodMs() {
        return mMoving ? MIN_LOCATION_UPDATE_PERIOD_MS : MAX_LOCATION_UPDATE_PERIOD_MS;
    }

    private static boolean isBatteryLow(CensioLocation location) {
        // Null counts as not low; a level of exactly 0.2 counts as low.
        return location != null && location.getBatteryLevel() <= LOW_BATTERY_THRESHOLD;
    }
}
