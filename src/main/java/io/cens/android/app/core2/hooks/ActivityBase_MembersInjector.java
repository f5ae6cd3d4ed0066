/*
 * Sets ActivityBase's mTracker and mContext from their Providers, either together through
 * injectMembers or one at a time through the static methods.
 */
package io.cens.android.app.core2.hooks;

import dagger.MembersInjector;

import android.content.Context;

import javax.inject.Provider;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;

public final class ActivityBase_MembersInjector implements MembersInjector<ActivityBase> {
    private final Provider<IAnalyticsTracker> mTrackerProvider;
    private final Provider<Context> mContextProvider;

    public ActivityBase_MembersInjector(Provider<IAnalyticsTracker> mTrackerProvider, Provider<Context> mContextProvider) {
        // Both providers are asserted non-null only when assertions are enabled.
        assert mTrackerProvider != null;
        this.mTrackerProvider = mTrackerProvider;
        assert mContextProvider != null;
        this.mContextProvider = mContextProvider;
    }

    public static MembersInjector<ActivityBase> create(Provider<IAnalyticsTracker> mTrackerProvider, Provider<Context> mContextProvider) {
        return new ActivityBase_MembersInjector(mTrackerProvider, mContextProvider);
    }

    @Override
    public void injectMembers(ActivityBase instance) {
        // A null activity fails fast with a clear message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection pulls fresh values from the providers; whether they are shared instances
        // depends on the providers' scopes.
        instance.mTracker = mTrackerProvider.get();
        instance.mContext = mContextProvider.get();
    }

    /**
     * The static forms skip the null check, so a null instance throws NullPointerException on the
     * field write.
     */
    public static void injectMTracker(ActivityBase instance, Provider<IAnalyticsTracker> mTrackerProvider) {
        instance.mTracker = mTrackerProvider.get();
    }

    public static void injectMContext(ActivityBase instance, Provider<Context> mContextProvider) {
        instance.mContext = mContextProvider.get();
    }
}
