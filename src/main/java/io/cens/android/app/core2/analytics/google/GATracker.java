/*
 * Sends Google Analytics hits through one Tracker created for the tracking id, attaching cached
 * user data to each hit as custom dimensions. Instances come only from Builder, which collects the
 * maps that turn user-data, metric and dimension keys into numeric custom slots. setUserData and
 * reset edit the cache, and every send builds its hit under the same lock, so a hit never sees the
 * cache half updated. All event overloads end in the six-argument sendEvent, and flush asks the
 * GoogleAnalytics singleton to dispatch stored hits.
 */
package io.cens.android.app.core2.analytics.google;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.cens.android.app.core2.Logger;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A simple implementation of Google Analytics tracker.
 */
public class GATracker implements IAnalyticsTracker {

    private static final String TAG = "GATracker";

    private final Context mContext;
    private final Tracker mTracker;
    /**
     * Insertion-ordered, so user data is added to hits in the order keys were first set; guarded
     * by mSyncObj.
     */
    private final Map<String, Object> mUserData = new LinkedHashMap<>();
    /**
     * Key-to-index maps from the Builder; keys without an entry are logged and skipped when a hit
     * is built.
     */
    private final Map<String, Integer> mUserDataMappings;
    private final Map<String, Integer> mDimensionMappings;
    private final Map<String, Integer> mMetricMappings;

    private final Object mSyncObj = new Object();

    private GATracker(Context context,
                      String id, boolean dryRun,
                      Map<String, Integer> userDataMappings,
                      Map<String, Integer> dimensionMappings,
                      Map<String, Integer> metricMappings) {
        this.mContext = context;

        mTracker = GoogleAnalytics.getInstance(context).newTracker(id);

        mUserDataMappings = userDataMappings;
        mDimensionMappings = dimensionMappings;
        mMetricMappings = metricMappings;

        // Dry run is set on the shared GoogleAnalytics instance, so it applies process-wide, not
        // just to this tracker. In dry run the library does not dispatch hits.
        GoogleAnalytics.getInstance(context).setDryRun(dryRun);
    }

    @Override
    public void setUserIdentifier(String id) {
        // The id becomes the tracker's client id and is not stored in the user data cache.
        mTracker.setClientId(id);
    }

    @Override
    public void setUserData(String key, Object value) {
        // A non-null value adds or replaces the entry and a null value removes it. In both cases
        // an empty or null key is only logged.
        synchronized (mSyncObj) {
            if (value != null) {
                if (TextUtils.isEmpty(key)) {
                    Logger.e(TAG, "Can't add empty user data key.");
                } else {
                    mUserData.put(key, value);
                }
            } else {
                if (TextUtils.isEmpty(key)) {
                    Logger.e(TAG, "Can't remove empty user data key.");
                } else {
                    mUserData.remove(key);
                }
            }
        }
    }

    @Override
    public void reset() {
        synchronized (mSyncObj) {
            // Only the cached user data is cleared; the client id and screen name already set on
            // the tracker remain.
            mUserData.clear();
        }
    }

    @Override
    public void sendScreenEvent(String screenName) {
        synchronized (mSyncObj) {
            HitBuilders.ScreenViewBuilder viewBuilder = new HitBuilders.ScreenViewBuilder();

            // Each cached entry becomes a custom dimension at its mapped index, its value turned
            // into text with String.valueOf. For example, with "plan" mapped to 3 and user data
            // plan=2, the hit carries dimension 3 = "2".
            for (Map.Entry<String, Object> e : mUserData.entrySet()) {
                Integer mapping = mUserDataMappings.get(e.getKey());
                if (mapping != null) {
                    viewBuilder.setCustomDimension(mapping, String.valueOf(e.getValue()));
                } else {
                    Logger.e(TAG, "No mapping found, can't add user data. key=%s", e.getKey());
                }
            }

            // The screen name is set on the tracker itself before sending, so later event hits
            // from this tracker carry it as well.
            mTracker.setScreenName(screenName);
            mTracker.send(viewBuilder.build());
        }
    }

    @Override
    public void sendTapEvent(String itemCategory, String itemName) {
        sendTapEvent(itemCategory, itemName, null, null, null);
    }

    @Override
    public void sendTapEvent(String itemCategory, String itemName,
                             Long value, Map<String, Double> metricData, Map<String, Object> dimensionData) {
        // Tap events are ordinary events whose action is the fixed text "Tapped Button", with the
        // category and name as category and label.
        sendEvent("Tapped Button", itemCategory, itemName,
                value, metricData, dimensionData);
    }

    @Override
    public void sendEvent(String eventName, String itemCategory, String itemName,
                          Long value, Map<String, Double> metricData, Map<String, Object> dimensionData) {
        synchronized (mSyncObj) {

            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();

            // Empty or null strings leave the matching field unset instead of sending an empty
            // value.
            if (!TextUtils.isEmpty(eventName)) {
                eventBuilder.setAction(eventName);
            }

            if (!TextUtils.isEmpty(itemCategory)) {
                eventBuilder.setCategory(itemCategory);
            }

            if (!TextUtils.isEmpty(itemName)) {
                eventBuilder.setLabel(itemName);
            }

            if (value != null) {
                eventBuilder.setValue(value.longValue());
            }

            // User data is applied first, then the call's custom metrics, then its custom
            // dimensions.
            for (Map.Entry<String, Object> e : mUserData.entrySet()) {
                Integer mapping = mUserDataMappings.get(e.getKey());
                if (mapping != null) {
                    eventBuilder.setCustomDimension(mapping, String.valueOf(e.getValue()));
                } else {
                    Logger.e(TAG, "No mapping found, can't add user data. key=%s", e.getKey());
                }
            }

            if (metricData != null) {
                for (Map.Entry<String, Double> e : metricData.entrySet()) {
                    Integer mapping = mMetricMappings.get(e.getKey());
                    if (mapping != null) {
                        // Metric values are narrowed from Double to float, so values needing more
                        // precision than a float holds are rounded.
                        eventBuilder.setCustomMetric(mapping, e.getValue().floatValue());
                    } else {
                        Logger.e(TAG, "No mapping found, can't add custom metric. key=%s", e.getKey());
                    }
                }
            }

            if (dimensionData != null) {
                for (Map.Entry<String, Object> e : dimensionData.entrySet()) {
                    Integer mapping = mDimensionMappings.get(e.getKey());
                    if (mapping != null) {
                        eventBuilder.setCustomDimension(mapping, String.valueOf(e.getValue()));
                    } else {
                        Logger.e(TAG, "No mapping found, can't add custom dimension. key=%s", e.getKey());
                    }
                }
            }

            mTracker.send(eventBuilder.build());
        }
    }

    @Override
    public void sendErrorEvent(String itemCategory, String itemName) {
        // Errors are events with the fixed action "Error" and no value, metrics or dimensions.
        sendEvent("Error", itemCategory, itemName);
    }

    @Override
    public void sendEvent(String eventName, String itemCategory, String itemName) {
        sendEvent(eventName, itemCategory, itemName, null, null, null);
    }

    @Override
    public void sendEvent(String eventName, String itemCategory) {
        sendEvent(eventName, itemCategory, null, null, null, null);
    }

    @Override
    public void flush() {
        // Pushes hits stored locally by the library to the server now instead of waiting for the
        // next scheduled dispatch.
        GoogleAnalytics.getInstance(mContext).dispatchLocalHits();
    }

    /**
     * Collects the settings for a GATracker: dry run defaults to false and each mapping starts
     * empty. Setting the same key twice keeps the last index.
     */
    public static class Builder {
        private final Context context;
        private final String trackingId;
        private boolean dryRun;
        private final Map<String, Integer> userDataMappings;
        private final Map<String, Integer> dimensionMappings;
        private final Map<String, Integer> metricMappings;

        public Builder(Context context, String trackingId) {
            this.userDataMappings = new HashMap<>();
            this.dimensionMappings = new HashMap<>();
            this.metricMappings = new HashMap<>();

            this.context = context;
            this.trackingId = trackingId;
        }

        public Builder setDryRun(boolean dryRun) {
            this.dryRun = dryRun;
            return this;
        }

        public Builder setUserDataMapping(String key, int index) {
            this.userDataMappings.put(key, index);
            return this;
        }

        public Builder setDimensionMapping(String key, int index) {
            this.dimensionMappings.put(key, index);
            return this;
        }

        public Builder setMetricMapping(String key, int index) {
            this.metricMappings.put(key, index);
            return this;
        }

        public GATracker build() {
            return new GATracker(context, trackingId, dryRun, userDataMappings,
                    dimensionMappings, metricMappings);
        }
    }
}
