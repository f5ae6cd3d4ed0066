/*
 * Factory that builds the group presenter from four providers. Each get constructs a new
 * GroupPresenter from fresh provider lookups, so nothing is cached here. The presenter is exposed
 * as GroupView, the interface that GroupPresenter implements, which is the type
 * GroupActivity_MembersInjector asks for.
 */
package io.cens.android.app.features.group;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.GroupServer;

public final class GroupModule_ProvidePresenterFactory implements dagger.internal.Factory<GroupView> {
  private final GroupModule module;

  private final Provider<GroupView2> viewProvider;

  private final Provider<AppSharedPreferences> preferencesProvider;

  private final Provider<GroupServer> serverProvider;

  private final Provider<IAnalyticsTracker> trackerProvider;

  private GroupModule_ProvidePresenterFactory(GroupModule module, Provider<GroupView2> viewProvider, Provider<AppSharedPreferences> preferencesProvider, Provider<GroupServer> serverProvider, Provider<IAnalyticsTracker> trackerProvider) {  
    // Checked only when assertions are enabled; otherwise a null argument is stored and fails
    // later, when get dereferences it.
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

  @Override
  public GroupView get() {  
    // A freshly constructed object is never null, so this check always passes; a new presenter is
    // built on every call.
    return (GroupView) Preconditions.checkNotNull(new GroupPresenter(viewProvider.get(), preferencesProvider.get(), serverProvider.get(), trackerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point for building the factory, because the constructor is private.
   */
  public static dagger.internal.Factory<GroupView> create(GroupModule module, Provider<GroupView2> viewProvider, Provider<AppSharedPreferences> preferencesProvider, Provider<GroupServer> serverProvider, Provider<IAnalyticsTracker> trackerProvider) {  
      return new GroupModule_ProvidePresenterFactory(module, viewProvider, preferencesProvider, serverProvider, trackerProvider);
  }
}
