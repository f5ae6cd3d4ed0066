/*
 * Discards every tracking call: each method body is empty, so it keeps no state and sends nothing.
 * It can be used wherever an IAnalyticsTracker is required but no data should be collected, for
 * example as a member of CompositeAnalyticsTracker.
 */
package io.cens.android.app.core2.analytics;

import java.util.Map;

/**
 * An analytics tracker implementation that does nothing.
 */
public class DummyTracker implements IAnalyticsTracker {

    @Override
    public void setUserIdentifier(String identifier) {
    }

    @Override
    public void setUserData(String key, Object value) {
    }

    /**
     * No user data is held, so there is nothing to clear.
     */
    @Override
    public void reset() {
    }

    @Override
    public void sendScreenEvent(String screenName) {
    }

    @Override
    public void sendTapEvent(String category, String action) {
    }

    @Override
    public void sendTapEvent(String category, String action,
                             Long value,
                             Map<String, Double> metricData,
                             Map<String, Object> dimensionData) {
    }

    @Override
    public void sendEvent(String category, String action, String label,
                          Long value,
                          Map<String, Double> metricData,
                          Map<String, Object> dimensionData) {
    }

    @Override
    public void sendErrorEvent(String category, String action) {
    }

    @Override
    public void sendEvent(String category, String action, String label) {
    }

    @Override
    public void sendEvent(String category, String action) {
    }

    /**
     * Nothing is ever buffered here, so there is nothing to send.
     */
    @Override
    public void flush() {
    }
}
