/*
 * Sends a screen event to an analytics tracker each time the wrapped fragment starts. The nested
 * builder collects the fragment, tracker and screen name, and build passes itself to the private
 * constructor, which copies those values; the fragment goes to the base delegate.
 */
package io.cens.android.app.core.hooks;

import android.support.v4.app.Fragment;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.hooks.FragmentDelegateBase;

public class AnalyticsFragmentDelegate extends FragmentDelegateBase {

    // Member Variables.
    private final IAnalyticsTracker mTracker;
    private final String mScreenName;

    private AnalyticsFragmentDelegate(Builder builder) {
        super(builder.fragment);

        mTracker = builder.tracker;
        mScreenName = builder.screenName;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the base start handling and sends whatever name setScreenName last set, or
        // null if it was never called.
        mTracker.sendScreenEvent(mScreenName);
    }

    public static class Builder {

        // Member Variables.
        private final Fragment fragment;
        private final IAnalyticsTracker tracker;
        private String screenName;


        public Builder(Fragment fragment, IAnalyticsTracker analyticsTracker) {
            this.fragment = fragment;
            this.tracker = analyticsTracker;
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
