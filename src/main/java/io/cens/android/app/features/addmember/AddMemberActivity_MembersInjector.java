/*
 * Fills the add-member activity's injected fields from three providers. create builds the
 * injector. Each injectMembers call asks every provider for a value and assigns inviter,
 * analyticsTracker and preferences, throwing NullPointerException for a null activity.
 */
package io.cens.android.app.features.addmember;

import dagger.MembersInjector;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;

/**
 * Holds providers rather than values, so lookups wait until injectMembers runs.
 */
public final class AddMemberActivity_MembersInjector implements MembersInjector<AddMemberActivity> {
  private final javax.inject.Provider<InviteSender> inviterProvider;
  private final javax.inject.Provider<IAnalyticsTracker> analyticsTrackerProvider;
  private final javax.inject.Provider<AppSharedPreferences> preferencesProvider;

  private AddMemberActivity_MembersInjector(
      javax.inject.Provider<InviteSender> inviterProvider,
      javax.inject.Provider<IAnalyticsTracker> analyticsTrackerProvider,
      javax.inject.Provider<AppSharedPreferences> preferencesProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider surfaces as a
    // NullPointerException in injectMembers.
    assert inviterProvider != null;
    this.inviterProvider = inviterProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public final void injectMembers(AddMemberActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inviter = inviterProvider.get();
    instance.analyticsTracker = analyticsTrackerProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static MembersInjector<AddMemberActivity> create(
      javax.inject.Provider<InviteSender> inviterProvider,
      javax.inject.Provider<IAnalyticsTracker> analyticsTrackerProvider,
      javax.inject.Provider<AppSharedPreferences> preferencesProvider) {
    return new AddMemberActivity_MembersInjector(inviterProvider, analyticsTrackerProvider, preferencesProvider);
  }
}
