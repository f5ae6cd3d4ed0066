/*
 * Fills LogoutHelper's sharedPreferences field from a Provider, either as a MembersInjector or
 * through the static single-field method.
 */
package io.cens.android.app.core2.helper;

import dagger.MembersInjector;

import javax.inject.Provider;

import io.cens.android.app.core2.AppSharedPreferences;

public final class LogoutHelper_MembersInjector implements MembersInjector<LogoutHelper> {
  private final Provider<AppSharedPreferences> sharedPreferencesProvider;

  public LogoutHelper_MembersInjector(Provider<AppSharedPreferences> sharedPreferencesProvider) {  
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<LogoutHelper> create(Provider<AppSharedPreferences> sharedPreferencesProvider) {  
    return new LogoutHelper_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(LogoutHelper instance) {  
    // A null target is rejected with an explicit message instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether helpers share one preferences object depends
    // on the provider's scoping.
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  /**
   * Unlike injectMembers, this static form does no null check on the instance.
   */
  public static void injectSharedPreferences(LogoutHelper instance, Provider<AppSharedPreferences> sharedPreferencesProvider) {  
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }
}
