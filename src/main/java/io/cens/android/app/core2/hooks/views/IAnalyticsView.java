package io.cens.android.app.core2.hooks.views;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;

/**
 * Supplies the tracker and screen name used to report analytics for the view.
 */
public interface IAnalyticsView {
    IAnalyticsTracker getTracker();

    /**
     * @return the view name, used for analytics
     */
    String getScreenName();
}
