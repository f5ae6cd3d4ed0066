/*
 * Fills a TripDetailActivity's presenter, tracker and preferences fields from three providers
 * given to create. create takes the providers once; each later injectMembers call asks every
 * provider again, so the activity gets whatever each provider hands out at that moment.
 */
package io.cens.android.app.features.tripdetail;

import dagger.MembersInjector;

import javax.inject.Provider;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;

public final class TripDetailActivity_MembersInjector implements MembersInjector<TripDetailActivity> {
  private final Provider<TripDetailPresenter> presenterProvider;
  private final Provider<IAnalyticsTracker> trackerProvider;
  private final Provider<AppSharedPreferences> preferencesProvider;

  @Override
  public void injectMembers(TripDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order from fresh get calls; whether two activities share an
    // object depends on the provider.
    instance.presenter = presenterProvider.get();
    instance.tracker = trackerProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  private TripDetailActivity_MembersInjector(
      Provider<TripDetailPresenter> presenterProvider,
      Provider<IAnalyticsTracker> trackerProvider,
      Provider<AppSharedPreferences> preferencesProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<TripDetailActivity> create(
      Provider<TripDetailPresenter> presenterProvider,
      Provider<IAnalyticsTracker> trackerProvider,
      Provider<AppSharedPreferences> preferencesProvider) {
    return new TripDetailActivity_MembersInjector(
        presenterProvider, trackerProvider, preferencesProvider);
  }
}
