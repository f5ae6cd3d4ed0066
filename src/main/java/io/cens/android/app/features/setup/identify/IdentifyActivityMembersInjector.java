/*
 * Dagger members injector that fills the presenter, analyticsTracker and preferences fields of an
 * IdentifyActivity. create builds it from three providers, and each injectMembers call asks every
 * provider for a value with get(), so whether an instance is shared or new depends on the
 * providers. Fields are assigned in a fixed order: presenter first, then tracker, then
 * preferences.
 */
package io.cens.android.app.features.setup.identify;

import dagger.MembersInjector;

import javax.inject.Provider;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;

public final class IdentifyActivityMembersInjector implements MembersInjector<IdentifyActivity> {
  private final Provider<IdentifyPresenter> presenterProvider;

  private final Provider<IAnalyticsTracker> analyticsTrackerProvider;

  private final Provider<AppSharedPreferences> sharedPreferencesProvider;

  @Override
  public final void injectMembers(IdentifyActivity instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.analyticsTracker = analyticsTrackerProvider.get();
    instance.preferences = sharedPreferencesProvider.get();
  }

  private IdentifyActivityMembersInjector(Provider<IdentifyPresenter> presenterProvider,
      Provider<IAnalyticsTracker> analyticsTrackerProvider,
      Provider<AppSharedPreferences> sharedPreferencesProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails with a NullPointerException at the first injectMembers call.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<IdentifyActivity> create(
      Provider<IdentifyPresenter> presenterProvider,
      Provider<IAnalyticsTracker> analyticsTrackerProvider,
      Provider<AppSharedPreferences> sharedPreferencesProvider) {  
      return new IdentifyActivityMembersInjector(
          presenterProvider, analyticsTrackerProvider, sharedPreferencesProvider);
  }
}
