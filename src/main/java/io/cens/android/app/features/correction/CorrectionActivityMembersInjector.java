/*
 * Injects a CorrectionPresenter and an IAnalyticsTracker into a CorrectionActivity's presenter and
 * analyticsTracker fields. create stores the two providers, and each injectMembers call takes a
 * value from both, presenter first. A null activity throws NullPointerException before either
 * provider is asked.
 */
package io.cens.android.app.features.correction;

import dagger.MembersInjector;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;

import javax.inject.Provider;

public final class CorrectionActivityMembersInjector implements MembersInjector<CorrectionActivity> {

  private final Provider<CorrectionPresenter> presenterProvider;

  private final Provider<IAnalyticsTracker> analyticsTrackerProvider;

  private CorrectionActivityMembersInjector(
      Provider<CorrectionPresenter> presenterProvider,
      Provider<IAnalyticsTracker> analyticsTrackerProvider) {
    // These asserts check only when Java assertions are enabled. Otherwise a null provider is
    // accepted here and fails later inside injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public void injectMembers(CorrectionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.analyticsTracker = analyticsTrackerProvider.get();
  }

  public static MembersInjector<CorrectionActivity> create(
      Provider<CorrectionPresenter> presenterProvider,
      Provider<IAnalyticsTracker> analyticsTrackerProvider) {
    return new CorrectionActivityMembersInjector(presenterProvider, analyticsTrackerProvider);
  }
}
