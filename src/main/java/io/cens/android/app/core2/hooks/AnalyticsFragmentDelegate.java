/*
 * Reports a fragment screen view to the analytics tracker at two points: on resume once the
 * fragment's data is loaded, and whenever the fragment becomes visible to the user. Both paths go
 * through sendScreenEvent with the name from the Builder.
 */
package io.cens.android.app.core2.hooks;

import android.support.v4.app.Fragment;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;

/**
 * Delegate that implements shared functionality related to analytics
 */
public class AnalyticsFragmentDelegate extends FragmentDelegateBase {

    private final String mScreenName;
    /**
     * Kept here because the base class is built from the fragment alone.
     */
    private final IAnalyticsTracker mTracker;

    private AnalyticsFragmentDelegate(Builder builder) {
        super(builder.fragment);
        mTracker = builder.tracker;
        mScreenName = builder.screenName;
    }

    @Override
    public void onResume(boolean dataLoaded) {
        super.onResume(dataLoaded);

        // A resume before data has loaded sends nothing.
        if (dataLoaded) {
            // Send screen event
            sendScreenEvent();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers the event; hiding sends nothing.
        if (isVisibleToUser) {
            sendScreenEvent();
        }
    }

    private void sendScreenEvent() {
        mTracker.sendScreenEvent(mScreenName);
    }

    public static class Builder {
        private final Fragment fragment;
        private final IAnalyticsTracker tracker;
        private String screenName;

        public Builder(Fragment fragment, IAnalyticsTracker tracker) {
            this.fragment = fragment;
            this.tracker = tracker;
        }

        public Builder setScreenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public AnalyticsFragmentDelegate build() {
            return new AnalyticsFragmentDelegate(this);
        }
    }
}
