package io.cens.android.app.features.setup.identify;

import a.a.b_2;
import a.a.d_2;

import b.a.a_2;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.IDriverServer;
import io.cens.android.app.core2.servers.IRegistrationServer;

/**
 * Builds a new IdentifyPresenterImpl on every get call. A caller that needs a single presenter
 * must keep the result.
 */
public final class IdentifyModuleProvidePresenterFactory implements b_2<IdentifyPresenter> {
  private final IdentifyModule module;

  private final a_2<IdentifyView> viewProvider;

  private final a_2<AppSharedPreferences> preferencesProvider;

  private final a_2<IDriverServer> driverServerProvider;

  private final a_2<IRegistrationServer> registrationServerProvider;

  private final a_2<IAnalyticsTracker> trackerProvider;

  @Override
  public final IdentifyPresenter get() {    
    // Arguments follow the IdentifyPresenterImpl constructor order: view, preferences, driver
    // server, registration server, tracker.
    return d_2.a(
        new IdentifyPresenterImpl(
            viewProvider.get(),
            preferencesProvider.get(),
            driverServerProvider.get(),
            registrationServerProvider.get(),
            trackerProvider.get()),
 "Cannot return null from a non-@Nullable @Provides method");
  }

  private IdentifyModuleProvidePresenterFactory(IdentifyModule module,
      a_2<IdentifyView> viewProvider,
      a_2<AppSharedPreferences> preferencesProvider,
      a_2<IDriverServer> driverServerProvider,
      a_2<IRegistrationServer> registrationServerProvider,
      a_2<IAnalyticsTracker> trackerProvider) {  
    // Assertions run only when enabled. Without them, a null provider fails later, inside get.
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
   * Public entry point in place of the private constructor. All six arguments are required.
   */
  public static b_2<IdentifyPresenter> create(
      IdentifyModule module,
      a_2<IdentifyView> viewProvider,
      a_2<AppSharedPreferences> preferencesProvider,
      a_2<IDriverServer> driverServerProvider,
      a_2<IRegistrationServer> registrationServerProvider,
      a_2<IAnalyticsTracker> trackerProvider) {  
      return new IdentifyModuleProvidePresenterFactory(
          module, viewProvider, preferencesProvider, driverServerProvider, registrationServerProvider, trackerProvider);
  }
}
