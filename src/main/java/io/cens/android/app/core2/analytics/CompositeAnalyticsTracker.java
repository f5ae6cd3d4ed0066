/*
 * Fans every tracker call out to a fixed list of trackers, so callers can report to several back
 * ends through one IAnalyticsTracker. Each method loops over the list in the order the trackers
 * were given to the constructor and passes its arguments through unchanged. No state is kept
 * beyond the list. An exception thrown by one tracker stops the call from reaching the trackers
 * after it.
 */
package io.cens.android.app.core2.analytics;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * An analytics tracker implementation that combines a list of tracker implementations.
 */
public class CompositeAnalyticsTracker implements IAnalyticsTracker {

    /**
     * Fixed-size list view over the constructor's varargs array; it is never modified after
     * construction.
     */
    private final List<IAnalyticsTracker> mTrackers;

    /**
     * Rejects a null or zero-length argument, so the list is never empty.
     */
    public CompositeAnalyticsTracker(IAnalyticsTracker... trackers) {
        if (trackers == null || trackers.length == 0) {
            throw new IllegalArgumentException("\"trackers\" can't be null or empty.");
        }
        // Arrays.asList wraps the array rather than copying it. If the caller passes an explicit
        // array, later writes to that array change which trackers receive calls.
        mTrackers = Arrays.asList(trackers);
    }

    @Override
    public void setUserIdentifier(String id) {
        for (IAnalyticsTracker tracker: mTrackers) {
            tracker.setUserIdentifier(id);
        }
    }

    @Override
    public void setUserData(String key, Object value) {
        for (IAnalyticsTracker tracker: mTrackers) {
            tracker.setUserData(key, value);
        }
    }

    @Override
    public void reset() {
        for (IAnalyticsTracker tracker: mTrackers) {
            tracker.reset();
        }
    }

    @Override
    public void sendScreenEvent(String screenName) {
        for (IAnalyticsTracker tracker: mTrackers) {
            tracker.sendScreenEvent(screenName);
        }
    }

    @Override
    public void sendTapEvent(String category, String action) {
        for (IAnalyticsTracker tracker: mTrackers) {
            tracker.sendTapEvent(category, action);
        }
    }

    @Override
    public void sendTapEvent(String category, String action,
                             Long value, Map<String, Double> metricData, Map<String, Object> dimensionData) {
        for (IAnalyticsTracker tracker: mTrackers) {
            tracker.sendTapEvent(category, action, value, metricData, dimensionData);
        }
    }

    @Override
    public void sendEvent(String category, String action, String label,
                          Long value, Map<String, Double> metricData, Map<String, Object> dimensionData) {
        for (IAnalyticsTracker tracker: mTrackers) {
            tracker.sendEvent(category, action, label, value, metricData, dimensionData);
        }
    }

    @Override
    public void sendErrorEvent(String category, String action) {
        for (IAnalyticsTracker tracker: mTrackers) {
            tracker.sendErrorEvent(category, action);
        }
    }

    @Override
    public void sendEvent(String category, String action, String label) {
        for (IAnalyticsTracker tracker: mTrackers) {
            tracker.sendEvent(category, action, label);
        }
    }

    @Override
    public void sendEvent(String category, String action) {
        for (IAnalyticsTracker tracker: mTrackers) {
            tracker.sendEvent(category, action);
        }
    }

    /**
     * Flushes each tracker in turn; what actually gets sent depends on each tracker.
     */
    @Override
    public void flush() {
        for (IAnalyticsTracker tracker: mTrackers) {
            tracker.flush();
        }
    }
}
