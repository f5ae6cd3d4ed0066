package io.cens.android.app.features.locationsharing;

import io.cens.android.app.core.location.ILocationObserver;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;

/**
 * Fills the activity's four injected fields. Every injectMembers call takes a fresh get() from
 * each provider.
 */
public final class LocationSharingActivityMembersInjector implements a.b_2<LocationSharingActivity> {
    private final b.a.a_2<LocationSharingPresenter> presenterProvider;

    private final b.a.a_2<IAnalyticsTracker> trackerProvider;

    private final b.a.a_2<ILocationObserver> observerProvider;

    private final b.a.a_2<AppSharedPreferences> preferencesProvider;

    @Override
    public void injectMembers(LocationSharingActivity instance) {
        // A null target fails before any field is assigned.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.analyticsTracker = trackerProvider.get();
        instance.locationObserver = observerProvider.get();
        instance.preferences = preferencesProvider.get();
    }

    private LocationSharingActivityMembersInjector(
            b.a.a_2<LocationSharingPresenter> presenterProvider,
            b.a.a_2<IAnalyticsTracker> trackerProvider,
            b.a.a_2<ILocationObserver> observerProvider,
            b.a.a_2<AppSharedPreferences> preferencesProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider is stored
        // and fails later, in injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
        assert observerProvider != null;
        this.observerProvider = observerProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * This is the only way to build an instance, because the constructor is private.
     */
    public static a.b_2<LocationSharingActivity> create(
            b.a.a_2<LocationSharingPresenter> presenterProvider,
            b.a.a_2<IAnalyticsTracker> trackerProvider,
            b.a.a_2<ILocationObserver> observerProvider,
            b.a.a_2<AppSharedPreferences> preferencesProvider) {
        return new LocationSharingActivityMembersInjector(
                presenterProvider, trackerProvider, observerProvider, preferencesProvider);
    }
}
