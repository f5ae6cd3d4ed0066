/*
 * Gives a CensioRouteActivity its AppSharedPreferences. create wraps the single provider, and each
 * injectMembers call fetches a value from it and stores it in the activity's preferences field.
 */
package io.cens.android.app;

import dagger.MembersInjector;

import javax.inject.Provider;

import io.cens.android.app.core2.AppSharedPreferences;

public final class CensioRouteActivityMembersInjector implements MembersInjector<CensioRouteActivity> {
  private final Provider<AppSharedPreferences> appSharedPreferencesProvider;

  @Override
  public final void injectMembers(CensioRouteActivity instance) {
    // A null activity is rejected before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = appSharedPreferencesProvider.get();
  }
  
  private CensioRouteActivityMembersInjector(
      Provider<AppSharedPreferences> appSharedPreferencesProvider) {  
    // Checked only when Java assertions are enabled.
    assert appSharedPreferencesProvider != null;
    this.appSharedPreferencesProvider = appSharedPreferencesProvider;
  }

  public static MembersInjector<CensioRouteActivity> create(
      Provider<AppSharedPreferences> appSharedPreferencesProvider) {  
    return new CensioRouteActivityMembersInjector(appSharedPreferencesProvider);
  }
}
