/*
 * Builds TripDetailPresenter instances for injection. create stores the module and four providers,
 * and each get pulls the view, server, tracker and context from them and constructs a new
 * TripDetailPresenterImpl. The presenter then talks to that view and server on its own.
 */
package io.cens.android.app.features.tripdetail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import javax.inject.Provider;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.IDriverServer;

public final class TripDetailModule_ProvidePresenterFactory
    implements Factory<TripDetailPresenter> {
  private final TripDetailModule module;
  private final Provider<TripDetailView> viewProvider;
  private final Provider<IDriverServer> serverProvider;
  private final Provider<IAnalyticsTracker> trackerProvider;
  private final Provider<Context> contextProvider;

  /**
   * Each call constructs a new presenter, so two gets give two presenters, each with its own
   * routeSegments map.
   */
  @Override
  public TripDetailPresenter get() {    return Preconditions.checkNotNull(
        new TripDetailPresenterImpl(
            viewProvider.get(),
            serverProvider.get(),
            trackerProvider.get(),
            contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");  }

  private TripDetailModule_ProvidePresenterFactory(
      TripDetailModule module,
      Provider<TripDetailView> viewProvider,
      Provider<IDriverServer> serverProvider,
      Provider<IAnalyticsTracker> trackerProvider,
      Provider<Context> contextProvider) {  
    // These checks run only when Java assertions are enabled.
    assert module != null;
    this.module = module;  
    assert viewProvider != null;
    this.viewProvider = viewProvider;  
    assert serverProvider != null;
    this.serverProvider = serverProvider;  
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static Factory<TripDetailPresenter> create(
      TripDetailModule module,
      Provider<TripDetailView> viewProvider,
      Provider<IDriverServer> serverProvider,
      Provider<IAnalyticsTracker> trackerProvider,
      Provider<Context> contextProvider) {    return new TripDetailModule_ProvidePresenterFactory(module, viewProvider, serverProvider, trackerProvider, contextProvider);
  }
}
