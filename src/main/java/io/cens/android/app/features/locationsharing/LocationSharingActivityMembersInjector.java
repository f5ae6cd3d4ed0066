/*
 * Fills the four injected fields of a LocationSharingActivity from Dagger providers. create wraps
 * the providers, and injectMembers asks each provider for a value on every call. Whether a new
 * presenter or tracker is made each time therefore depends on the providers, not on this class.
 */
package io.cens.android.app.features.locationsharing;

import io.cens.android.app.core.location.ILocationObserver;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;

public final class LocationSharingActivityMembersInjector implements dagger.MembersInjector<LocationSharingActivity> {
    private final javax.inject.Provider<LocationSharingPresenter> presenterProvider;

    private final javax.inject.Provider<IAnalyticsTracker> trackerProvider;

    private final javax.inject.Provider<ILocationObserver> observerProvider;

    private final javax.inject.Provider<AppSharedPreferences> preferencesProvider;

    @Override
    public void injectMembers(LocationSharingActivity instance) {
        if (instance == null) {
            // A null target is rejected before any provider is asked for a value.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Setting presenter here is what lets the activity's onCreate call loadSettings, so
        // injection has to happen first.
        instance.presenter = presenterProvider.get();
        instance.analyticsTracker = trackerProvider.get();
        instance.locationObserver = observerProvider.get();
        instance.preferences = preferencesProvider.get();
    }

    private LocationSharingActivityMembersInjector(
            javax.inject.Provider<LocationSharingPresenter> presenterProvider,
            javax.inject.Provider<IAnalyticsTracker> trackerProvider,
            javax.inject.Provider<ILocationObserver> observerProvider,
            javax.inject.Provider<AppSharedPreferences> preferencesProvider) {
        // These assert checks run only when Java assertions are enabled. Otherwise a null provider
        // is stored and fails later, when get is called on it.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
        assert observerProvider != null;
        this.observerProvider = observerProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public static dagger.MembersInjector<LocationSharingActivity> create(
            javax.inject.Provider<LocationSharingPresenter> presenterProvider,
            javax.inject.Provider<IAnalyticsTracker> trackerProvider,
            javax.inject.Provider<ILocationObserver> observerProvider,
            javax.inject.Provider<AppSharedPreferences> preferencesProvider) {
        return new LocationSharingActivityMembersInjector(
                presenterProvider, trackerProvider, observerProvider, preferencesProvider);
    }
}
