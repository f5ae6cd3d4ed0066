/*
 * Dagger members injector that fills the presenter, preferences and analytics tracker fields of
 * OnBoardingActivity. Each injectMembers call asks every provider again, so the scoping of the
 * providers decides whether instances are shared. Building goes through create, which wraps three
 * non-null providers.
 */
package io.cens.android.app.features.onboarding;

import dagger.MembersInjector;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;

import javax.inject.Provider;

public final class OnBoardingActivityMembersInjector implements MembersInjector<OnBoardingActivity> {
  private final Provider<OnBoardingPresenter> presenterProvider;
  private final Provider<AppSharedPreferences> preferencesProvider;
  private final Provider<IAnalyticsTracker> trackerProvider;

  @Override
  public void injectMembers(OnBoardingActivity instance) {
    // A null target fails at once, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in a fixed order, presenter first, so a provider that fails leaves the later
    // fields unset.
    instance.presenter = presenterProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.analyticsTracker = trackerProvider.get();
  }

  private OnBoardingActivityMembersInjector(
      Provider<OnBoardingPresenter> presenterProvider,
      Provider<AppSharedPreferences> preferencesProvider,
      Provider<IAnalyticsTracker> trackerProvider) {
    // These asserts only run when assertions are enabled on the JVM; otherwise null providers are
    // stored as given.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<OnBoardingActivity> create(
      Provider<OnBoardingPresenter> presenterProvider,
      Provider<AppSharedPreferences> preferencesProvider,
      Provider<IAnalyticsTracker> trackerProvider) {
    return new OnBoardingActivityMembersInjector(
        presenterProvider, preferencesProvider, trackerProvider);
  }
}
