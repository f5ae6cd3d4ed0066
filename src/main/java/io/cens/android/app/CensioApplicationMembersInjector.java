/*
 * Fills the injectable fields of a CensioApplication from nine Dagger providers. create builds an
 * injector that holds the providers, and each injectMembers call reads every provider in field
 * order and writes the results into the instance. Five fields get the object returned by get() at
 * injection time. The other four get a Lazy wrapper that puts off the provider call until first
 * use. The injector keeps no state besides its providers, so one injector can fill any number of
 * instances.
 */
package io.cens.android.app;

import io.cens.android.app.core.location.ILocationObserver;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.IManager;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.config.IRemoteConfig;
import io.cens.android.app.core2.helper.LogoutHelper;
import io.cens.android.romero.RomeroHandler;
import io.cens.android.sdk.core.logging.ILogger;

import java.util.List;

import okhttp3.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class CensioApplicationMembersInjector implements MembersInjector<CensioApplication> {
  private final Provider<AppSharedPreferences> appSharedPreferencesProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ILocationObserver> locationObserverProvider;

  private final Provider<ILogger> loggerProvider;

  private final Provider<IRemoteConfig> remoteConfigProvider;

  private final Provider<IAnalyticsTracker> analyticsTrackerProvider;

  private final Provider<RomeroHandler> romeroHandlerProvider;

  private final Provider<LogoutHelper> logoutHelperProvider;

  /**
   * Supplies the whole List<IManager> as one value in a single get(); what the list holds depends
   * on how that provider is bound.
   */
  private final Provider<List<IManager>> managersProvider;

  @Override
  public final void injectMembers(CensioApplication instance) {
    // A null instance fails here, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The direct get() calls run now and in this order, so their objects are built during
    // injection. An exception from one leaves every field after it unassigned.
    instance.preferences = appSharedPreferencesProvider.get();
    instance.httpClient = okHttpClientProvider.get();
    // These four fields go through DoubleCheck.lazy with the provider itself rather than a direct get(),
    // unlike the other five.
    instance.locationObserver = DoubleCheck.lazy(locationObserverProvider);
    // Each DoubleCheck.lazy wrapper calls its provider's get() only on the first Lazy.get() and
    // returns that same object afterwards, so none of these four objects is built during
    // injection.
    instance.logger = DoubleCheck.lazy(loggerProvider);
    instance.remoteConfig = DoubleCheck.lazy(remoteConfigProvider);
    instance.analyticsTracker = DoubleCheck.lazy(analyticsTrackerProvider);
    instance.romeroHandler = romeroHandlerProvider.get();
    instance.logoutHelper = logoutHelperProvider.get();
    instance.managers = managersProvider.get();
  }
  
  /**
   * Private, so instances come only from create. The asserts run only when Java assertions are
   * enabled; otherwise a null provider shows up later as a NullPointerException inside
   * injectMembers.
   */
  private CensioApplicationMembersInjector(
      Provider<AppSharedPreferences> appSharedPreferencesProvider, 
      Provider<OkHttpClient> okHttpClientProvider, 
      Provider<ILocationObserver> locationObserverProvider, 
      Provider<ILogger> loggerProvider, 
      Provider<IRemoteConfig> remoteConfigProvider, 
      Provider<IAnalyticsTracker> analyticsTrackerProvider, 
      Provider<RomeroHandler> romeroHandlerProvider, 
      Provider<LogoutHelper> logoutHelperProvider, 
      Provider<List<IManager>> managersProvider) {  
    assert appSharedPreferencesProvider != null;
    this.appSharedPreferencesProvider = appSharedPreferencesProvider;  
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;  
    assert locationObserverProvider != null;
    this.locationObserverProvider = locationObserverProvider;  
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;  
    assert remoteConfigProvider != null;
    this.remoteConfigProvider = remoteConfigProvider;  
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;  
    assert romeroHandlerProvider != null;
    this.romeroHandlerProvider = romeroHandlerProvider;  
    assert logoutHelperProvider != null;
    this.logoutHelperProvider = logoutHelperProvider;  
    assert managersProvider != null;
    this.managersProvider = managersProvider;
  }

  /**
   * Returns a new injector on every call; nothing is cached here.
   */
  public static MembersInjector<CensioApplication> create(
      Provider<AppSharedPreferences> appSharedPreferencesProvider, 
      Provider<OkHttpClient> okHttpClientProvider, 
      Provider<ILocationObserver> locationObserverProvider, 
      Provider<ILogger> loggerProvider, 
      Provider<IRemoteConfig> remoteConfigProvider, 
      Provider<IAnalyticsTracker> analyticsTrackerProvider, 
      Provider<RomeroHandler> romeroHandlerProvider, 
      Provider<LogoutHelper> logoutHelperProvider, 
      Provider<List<IManager>> managersProvider) {  
    return new CensioApplicationMembersInjector(
        appSharedPreferencesProvider, 
        okHttpClientProvider, 
        locationObserverProvider, 
        loggerProvider, 
        remoteConfigProvider, 
        analyticsTrackerProvider, 
        romeroHandlerProvider, 
        logoutHelperProvider, 
        managersProvider);
  }
}
