package io.cens.android.app.features.group;

import a.a.d_2;

import b.a.a_2;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.GroupServer;

/**
 * Builds a new GroupPresenter on every get() and caches nothing. Callers that need one shared
 * presenter must keep the result themselves.
 */
public final class GroupModule_ProvidePresenterFactory implements a.a.b_2<GroupView> {
  private final GroupModule module;

  private final a_2<GroupView2> viewProvider;

  private final a_2<AppSharedPreferences> preferencesProvider;

  private final a_2<GroupServer> serverProvider;

  private final a_2<IAnalyticsTracker> trackerProvider;

  private GroupModule_ProvidePresenterFactory(GroupModule module, a_2<GroupView2> viewProvider, a_2<AppSharedPreferences> preferencesProvider, a_2<GroupServer> serverProvider, a_2<IAnalyticsTracker> trackerProvider) {  
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  /**
   * The presenter is handed out as GroupView. Each call takes one value from every provider, in
   * constructor-argument order.
   */
  @Override
  public GroupView get() {  
    return (GroupView) d_2.a(new GroupPresenter(viewProvider.get(), preferencesProvider.get(), serverProvider.get(), trackerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<GroupView> create(GroupModule module, a_2<GroupView2> viewProvider, a_2<AppSharedPreferences> preferencesProvider, a_2<GroupServer> serverProvider, a_2<IAnalyticsTracker> trackerProvider) {  
      return new GroupModule_ProvidePresenterFactory(module, viewProvider, preferencesProvider, serverProvider, trackerProvider);
  }
}
