/*
 * Turns tracker calls into maps pushed to the Google Tag Manager data layer. Every public send
 * method builds a map of event fields with DataLayer.mapOf and hands it to the private sendEvent.
 * That method, under one lock, merges in the cached user data, the last screen name and any metric
 * and dimension maps, then pushes the result or, in dry run, logs it. setUserData,
 * setUserIdentifier and reset only change the cache, except that removing a key also pushes a null
 * for it at once. flush asks the GoogleTagManager wrapper to refresh its container.
 */
package io.cens.android.app.core2.analytics.google;

import android.text.TextUtils;

import com.google.android.gms.tagmanager.DataLayer;

import timber.log.Timber;

import io.cens.android.app.core2.Logger;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple implementation of Google Tag Manager tracker.
 *
 * All events also include a snapshot of the cached user data and the last screen name.
 * In dry run mode events are only logged, not pushed to the data layer.
 */
public class GTMTracker implements IAnalyticsTracker {

    private static final String TAG = "GTMTracker";
    /**
     * User data key under which setUserIdentifier stores the id, so the id travels with every
     * event like any other user data.
     */
    private static final String USER_ID_KEY = "uniqueUserID";
    private static final String SCREEN_EVENT_NAME = "openScreen";
    private static final String GOOGLE_ANALYTICS_EVENT_NAME = "GAEvent";

    private final GoogleTagManager mGoogleTagManager;
    private final Map<String, Object> mUserData = new HashMap<>();
    private final Object mSyncObj = new Object();
    private final boolean mDryRun;
    /**
     * Last name given to sendScreenEvent; added to every later event until another screen replaces
     * it.
     */
    private String mScreenName;

    public GTMTracker(GoogleTagManager googleTagManager, boolean dryRun) {
        mGoogleTagManager = googleTagManager;
        mDryRun = dryRun;
    }

    @Override
    public void setUserIdentifier(String id) {
        setUserData(USER_ID_KEY, id);
    }

    @Override
    public void setUserData(String key, Object value) {
        synchronized (mSyncObj) {
            // An empty or null key is only logged; nothing is stored or removed.
            if (TextUtils.isEmpty(key)) {
                Timber.d("Invalid attribute key.");
            } else {
                if (value != null) {
                    mUserData.put(key, value);
                } else {
                    // remove data with the key
                    mGoogleTagManager.getDataLayer().push(key, null);
                    mUserData.remove(key);
                }
            }
        }
    }

    @Override
    public void reset() {
        synchronized (mSyncObj) {
            mUserData.clear();
        }
    }

    @Override
    public void sendScreenEvent(String screenName) {
        // Stored before sending, so this event and every later one carry the name.
        mScreenName = screenName;

        Map<String, Object> data = DataLayer.mapOf(
                "event", SCREEN_EVENT_NAME,
                "screenName", mScreenName);

        sendEvent(data, null, null);
    }

    @Override
    public void sendTapEvent(String category, String action) {
        sendTapEvent(category, action, null, null, null);
    }

    @Override
    public void sendTapEvent(String category, String action, Long value, Map<String, Double> metricData, Map<String, Object> dimensionData) {
        // Passes "Tap" as the category argument, which the six-argument sendEvent writes to
        // eventAction. For example, sendTapEvent("Menu", "Open") pushes eventCategory "Menu",
        // eventAction "Tap" and eventLabel "Open".
        sendEvent("Tap", category, action, value, metricData, dimensionData);
    }

    @Override
    public void sendErrorEvent(String category, String action) {
        sendEvent("Error", category, action, null, null, null);
    }

    @Override
    public void sendEvent(String category, String action) {
        // DataLayer.mapOf takes alternating keys and values. Here the category argument fills
        // eventAction and the action argument fills eventCategory.
        Map<String, Object> data = DataLayer.mapOf(
                "event", GOOGLE_ANALYTICS_EVENT_NAME,
                "eventCategory", action,
                "eventAction", category);

        sendEvent(data, null, null);
    }

    @Override
    public void sendEvent(String category, String action, String label) {
        Map<String, Object> data = DataLayer.mapOf(
                "event", GOOGLE_ANALYTICS_EVENT_NAME,
                "eventCategory", action,
                "eventAction", category,
                "eventLabel", label);

        sendEvent(data, null, null);
    }

    @Override
    public void sendEvent(String category, String action, String label, Long value, Map<String, Double> metricData, Map<String, Object> dimensionData) {
        Map<String, Object> data = DataLayer.mapOf(
                "event", GOOGLE_ANALYTICS_EVENT_NAME,
                "eventCategory", action,
                "eventAction", category,
                "eventLabel", label,
                "eventValue", value);

        sendEvent(data, metricData, dimensionData);
    }

    @Override
    public void flush() {
        // Refresh is throttled inside GoogleTagManager, so repeated flushes within its minimum
        // period do nothing.
        mGoogleTagManager.refresh();
    }

    private void sendEvent(Map<String, Object> data, Map<String, Double> metricData, Map<String, Object> dimensionData) {
        synchronized (mSyncObj) {
            // Merge order decides which value wins on a shared key: user data first, then the
            // screen name, then metrics, then dimensions. A dimension named "screenName" therefore
            // replaces the stored screen name for this event.
            data.putAll(mUserData);

            if (!TextUtils.isEmpty(mScreenName)) {
                data.put("screenName", mScreenName);
            }

            if (metricData != null) {
                data.putAll(metricData);
            }

            if (dimensionData != null) {
                data.putAll(dimensionData);
            }

            // In dry run each entry is logged as key=value on its own line and nothing is pushed.
            if (mDryRun) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, Object> e : data.entrySet()) {
                    String s = String.format("%s=%s", e.getKey(), e.getValue());
                    sb.append(s)
                            .append('\n');
                }
                Logger.v(TAG, "Sending GTM event:\n%s", sb.toString());
            } else {
                mGoogleTagManager.getDataLayer().push(data);
            }
        }
    }
}
