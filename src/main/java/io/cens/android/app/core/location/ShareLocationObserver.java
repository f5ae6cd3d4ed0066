package io.cens.android.app.core.location;

import io.cens.android.app.core.utils.ExponentialBackOffRetry;
import io.cens.android.app.core2.servers.GroupServer;
import io.cens.android.romero.RomeroHandler;
import io.cens.android.sdk.recording.models.CensioLocation;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements {@link LocationObserverBase} to sync locations with the group server
 */
public class ShareLocationObserver extends LocationObserverBase {
    /**
     * Handed to ExponentialBackOffRetry together with mHandler for every upload.
     */
    private static final int RETRY_COUNT = 3;
    private static final int RETRY_DELAY_MS = 10 * 1000;

    private final RomeroHandler mHandler;
    private final GroupServer mServer;

    /**
     * Creates an instance of {@link ShareLocationObserver}
     *
     * @param handler Romero Handler to pass to {@link ExponentialBackOffRetry}
     * @param server  The data server to publish synced data to
     */
    public ShareLocationObserver(RomeroHandler handler, GroupServer server) {
        mHandler = handler;
        mServer = server;
    }

    @Override
    protected void sync(CensioLocation censioLocation, boolean moving) {
        // Sync
        mServer.updateLocation(censioLocation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new ExponentialBackOffRetry(RETRY_DELAY_MS, RETRY_COUNT, mHandler))
                .subscribe((status) -> {
                    // Success stores this location as the last upload. Both callbacks must call
                    // completeSync, or the base class stays marked as syncing and drops every
                    // later upload.
                    completeSync(censioLocation, true);
                }, (error) -> {
                    completeSync(censioLocation, false);
                });
    }
}
