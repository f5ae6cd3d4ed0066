/*
 * Wraps the Tag Manager singleton. The constructor starts an asynchronous container load, and the
 * result callback stores the ContainerHolder and registers for refreshed versions. The value
 * getters read from that container once it is held and return the caller's default before then.
 * refresh and getDataLayer go through the same TagManager instance.
 */
package io.cens.android.app.core2.analytics.google;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import timber.log.Timber;

/**
 * A simple class for syntax sugar.
 *
 * {@link ContainerHolder} gives access to the GTM configuration. It is obtained in the callback
 * once the container is loaded and kept until a refreshed container replaces it.
 * Refreshes are throttled to at most one per {@link #MIN_REFRESH_PERIOD_MS}.
 */
public class GoogleTagManager implements ContainerHolder.ContainerAvailableListener, ResultCallback<ContainerHolder> {

    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
     */
    private static final long MIN_REFRESH_PERIOD_MS = 2 * 60 * 60 * 1000;

    private final TagManager mTagManager;
    private ContainerHolder mContainerHolder;
    /**
     * Zero means no refresh has been requested yet; otherwise it holds the elapsedRealtime of the
     * last refresh.
     */
    private long mLastRefreshTimestampMs;

    public GoogleTagManager(Context context, String containerId, int containerRes) {
        mTagManager = TagManager.getInstance(context);
        mTagManager.setVerboseLoggingEnabled(true);

        PendingResult<ContainerHolder> pendingResult =
                mTagManager.loadContainerPreferNonDefault(containerId, containerRes);
        // The result arrives later through onResult, so mContainerHolder stays null, and getters
        // return defaults, until the load completes.
        pendingResult.setResultCallback(this);
    }

    @Override
    public void onResult(ContainerHolder containerHolder) {
        Timber.d("Container loaded. success=%b", containerHolder.getStatus().isSuccess());

        mContainerHolder = containerHolder;

        mContainerHolder.setContainerAvailableListener(this);
    }

    @Override
    public void onContainerAvailable(ContainerHolder containerHolder, String version) {
        Timber.d("Container refreshed. success=%b version=%s", containerHolder.getStatus().isSuccess(), version);

        mContainerHolder = containerHolder;
    }

    public void refresh() {
        // Before the container has loaded there is nothing to refresh, and the call is dropped
        // without updating the timestamp.
        if (mContainerHolder != null) {
            long now = SystemClock.elapsedRealtime();

            // A refresh is allowed on the first call, or once strictly more than the period has
            // passed. For example, after a refresh at 1,000 ms, a call at 7,201,000 is skipped and
            // one at 7,201,001 refreshes.
            if (mLastRefreshTimestampMs == 0 || now > mLastRefreshTimestampMs + MIN_REFRESH_PERIOD_MS) {
                mContainerHolder.refresh();

                mLastRefreshTimestampMs = now;
            } else {
                Timber.d("Container refreshed recently, no-op.");
            }
        }
    }

    public DataLayer getDataLayer() {
        return mTagManager.getDataLayer();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Once a container is held, the container's value is returned and defaultValue is not
        // used.
        return mContainerHolder != null ? mContainerHolder.getContainer().getBoolean(key) : defaultValue;
    }

    public long getLongValue(String key, long defaultValue) {
        return mContainerHolder != null ? mContainerHolder.getContainer().getLong(key) : defaultValue;
    }

    public double getDoubleValue(String key, double defaultValue) {
        return mContainerHolder != null ? mContainerHolder.getContainer().getDouble(key) : defaultValue;
    }

    public String getStringValue(String key, String defaultValue) {
        return mContainerHolder != null ? mContainerHolder.getContainer().getString(key) : defaultValue;
    }
}
