/*
 * Dagger factory for the identify presenter. Each get() asks the view, preferences, driver server,
 * registration server and tracker providers for values and passes them, in that order, to a new
 * IdentifyPresenterImpl. The result goes through a non-null check with the fixed message.
 * Instances come only from create, which forwards its arguments to the private constructor.
 */
package io.cens.android.app.features.setup.identify;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.IDriverServer;
import io.cens.android.app.core2.servers.IRegistrationServer;

public final class IdentifyModuleProvidePresenterFactory implements Factory<IdentifyPresenter> {
  private final IdentifyModule module;

  private final Provider<IdentifyView> viewProvider;

  private final Provider<AppSharedPreferences> preferencesProvider;

  private final Provider<IDriverServer> driverServerProvider;

  private final Provider<IRegistrationServer> registrationServerProvider;

  private final Provider<IAnalyticsTracker> trackerProvider;

  /**
   * Each call builds a separate presenter, so two get() calls return two distinct objects, even
   * when the providers return the same dependencies.
   */
  @Override
  public final IdentifyPresenter get() {    
    return Preconditions.checkNotNull(
        new IdentifyPresenterImpl(
            viewProvider.get(),
            preferencesProvider.get(),
            driverServerProvider.get(),
            registrationServerProvider.get(),
            trackerProvider.get()),
 "Cannot return null from a non-@Nullable @Provides method");
  }

  private IdentifyModuleProvidePresenterFactory(IdentifyModule module,
      Provider<IdentifyView> viewProvider,
      Provider<AppSharedPreferences> preferencesProvider,
      Provider<IDriverServer> driverServerProvider,
      Provider<IRegistrationServer> registrationServerProvider,
      Provider<IAnalyticsTracker> trackerProvider) {  
    // The asserts are checked only when assertions are enabled; otherwise null providers are
    // stored and fail at the first get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert driverServerProvider != null;
    this.driverServerProvider = driverServerProvider;
    assert registrationServerProvider != null;
    this.registrationServerProvider = registrationServerProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Arguments reach the constructor unchanged and in the same order; any ordering mistake here
   * compiles only where the types happen to match.
   */
  public static Factory<IdentifyPresenter> create(
      IdentifyModule module,
      Provider<IdentifyView> viewProvider,
      Provider<AppSharedPreferences> preferencesProvider,
      Provider<IDriverServer> driverServerProvider,
      Provider<IRegistrationServer> registrationServerProvider,
      Provider<IAnalyticsTracker> trackerProvider) {  
      return new IdentifyModuleProvidePresenterFactory(
          module, viewProvider, preferencesProvider, driverServerProvider, registrationServerProvider, trackerProvider);
  }
}
