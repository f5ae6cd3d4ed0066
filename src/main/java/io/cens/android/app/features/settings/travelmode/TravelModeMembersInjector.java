/*
 * Fills a TravelModeActivity's presenter and analyticsTracker fields from two providers. The
 * create method wraps the providers, and injectMembers asks each provider for a value on every
 * call rather than caching one.
 */
package io.cens.android.app.features.settings.travelmode;

import dagger.MembersInjector;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import javax.inject.Provider;

public final class TravelModeMembersInjector implements MembersInjector<TravelModeActivity> {
    private final Provider<TravelModePresenter> presenterProvider;

    private final Provider<IAnalyticsTracker> analyticsTrackerProvider;

    @Override
    public final void injectMembers(TravelModeActivity instance) {
        // A null activity throws NullPointerException with a message instead of failing on the
        // first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.analyticsTracker = analyticsTrackerProvider.get();
    }

    private TravelModeMembersInjector(Provider<TravelModePresenter> presenterProvider,
                                      Provider<IAnalyticsTracker> analyticsTrackerProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise null providers
        // show up later, in injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert analyticsTrackerProvider != null;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static MembersInjector<TravelModeActivity> create(
            Provider<TravelModePresenter> presenterProvider,
            Provider<IAnalyticsTracker> analyticsTrackerProvider) {
        return new TravelModeMembersInjector(presenterProvider, analyticsTrackerProvider);
    }
}
