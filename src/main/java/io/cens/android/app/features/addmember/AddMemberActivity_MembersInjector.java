package io.cens.android.app.features.addmember;

import a.b_2;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;

/**
 * Fills the activity's inviter, analyticsTracker and preferences fields from their providers.
 */
public final class AddMemberActivity_MembersInjector implements b_2<AddMemberActivity> {
  private final b.a.a_2<InviteSender> inviterProvider;
  private final b.a.a_2<IAnalyticsTracker> analyticsTrackerProvider;
  private final b.a.a_2<AppSharedPreferences> preferencesProvider;

  private AddMemberActivity_MembersInjector(
      b.a.a_2<InviteSender> inviterProvider,
      b.a.a_2<IAnalyticsTracker> analyticsTrackerProvider,
      b.a.a_2<AppSharedPreferences> preferencesProvider) {
    // Null providers are caught here only when assertions are enabled.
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
    // Each call pulls new values. InviterProvider builds a new ServerInviteSender on every get.
    instance.inviter = inviterProvider.get();
    instance.analyticsTracker = analyticsTrackerProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static b_2<AddMemberActivity> create(
      b.a.a_2<InviteSender> inviterProvider,
      b.a.a_2<IAnalyticsTracker> analyticsTrackerProvider,
      b.a.a_2<AppSharedPreferences> preferencesProvider) {
    return new AddMemberActivity_MembersInjector(inviterProvider, analyticsTrackerProvider, preferencesProvider);
  }
}
