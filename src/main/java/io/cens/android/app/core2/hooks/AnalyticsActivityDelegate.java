/*
 * Reports a screen view to the analytics tracker each time the host activity starts, using a
 * screen name set through its Builder.
 */
package io.cens.android.app.core2.hooks;

import android.app.Activity;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;

/**
 * Delegate that implements shared functionality related to analytics
 */
public class AnalyticsActivityDelegate extends ActivityDelegateBase {

    private final String mScreenName;

    private AnalyticsActivityDelegate(Builder builder) {
        // Uses the two-argument base constructor, so mShowNotifications is always true here.
        super(builder.activity, builder.tracker);
        mScreenName = builder.screenName;
    }

    @Override
    public void onStart() {
        // Fires on every onStart, so returning to the activity reports the screen again; the name
        // is null if setScreenName was never called.
        super.onStart();

        // Send screen event
        mTracker.sendScreenEvent(mScreenName);
    }

    public static class Builder {
        private final Activity activity;
        private final IAnalyticsTracker tracker;
        private String screenName;

        public Builder(Activity activity, IAnalyticsTracker tracker) {
            this.activity = activity;
            this.tracker = tracker;
        }

        public Builder setScreenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public AnalyticsActivityDelegate build() {
            return new AnalyticsActivityDelegate(this);
        }
    }
}
