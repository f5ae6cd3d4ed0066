/*
 * Fills DrawerFragment's four package-private dependency fields from their providers. onResume
 * uses driverServer, and the click handlers use the tracker, prefs and logout helper, so injection
 * has to happen before those run. Each injectMembers call asks every provider again, so whether
 * instances are shared depends on the providers. create is the only way to build an injector,
 * because the constructor is private.
 */
package io.cens.android.app.features.drawer;

import dagger.MembersInjector;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.helper.LogoutHelper;
import io.cens.android.app.core2.servers.IDriverServer;

import javax.inject.Provider;

public final class DrawerFragment_MembersInjector implements MembersInjector<DrawerFragment> {
  private final Provider<AppSharedPreferences> prefsProvider;
  private final Provider<IDriverServer> driverServerProvider;
  private final Provider<IAnalyticsTracker> analyticsTrackerProvider;
  private final Provider<LogoutHelper> logoutHelperProvider;

  @Override
  public final void injectMembers(DrawerFragment instance) {
    // A null fragment is rejected with an explicit message instead of failing on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field writes work only because the fields are package-private and this class is in
    // the same package.
    instance.prefs = prefsProvider.get();
    instance.driverServer = driverServerProvider.get();
    instance.analyticsTracker = analyticsTrackerProvider.get();
    instance.logoutHelper = logoutHelperProvider.get();
  }

  private DrawerFragment_MembersInjector(Provider<AppSharedPreferences> prefsProvider, Provider<IDriverServer> driverServerProvider, Provider<IAnalyticsTracker> analyticsTrackerProvider, Provider<LogoutHelper> logoutHelperProvider) {
    // These asserts are checked only when assertions are enabled; otherwise a null provider fails
    // later in injectMembers.
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert driverServerProvider != null;
    this.driverServerProvider = driverServerProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert logoutHelperProvider != null;
    this.logoutHelperProvider = logoutHelperProvider;
  }

  public static MembersInjector<DrawerFragment> create(Provider<AppSharedPreferences> prefsProvider, Provider<IDriverServer> driverServerProvider, Provider<IAnalyticsTracker> analyticsTrackerProvider, Provider<LogoutHelper> logoutHelperProvider) {
    return new DrawerFragment_MembersInjector(prefsProvider, driverServerProvider, analyticsTrackerProvider, logoutHelperProvider);
  }
}
