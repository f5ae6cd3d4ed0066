/*
 * Sets the activity's analytics tracker from a provider; create is the only way to build it,
 * because the constructor is private.
 */
package io.cens.android.app.features.setup;

import dagger.MembersInjector;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;

import javax.inject.Provider;

public final class SetupActivityInjector implements MembersInjector<SetupActivity> {
  private final Provider<IAnalyticsTracker> analyticsTrackerProvider;

  @Override
  public final void injectMembers(SetupActivity instance) {
    // A null activity fails at once with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsTracker = analyticsTrackerProvider.get();
  }

  private SetupActivityInjector(Provider<IAnalyticsTracker> analyticsTrackerProvider) {
    // Checked only when Java assertions are enabled.
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<SetupActivity> create(Provider<IAnalyticsTracker> analyticsTrackerProvider) {
    return new SetupActivityInjector(analyticsTrackerProvider);
  }
}
