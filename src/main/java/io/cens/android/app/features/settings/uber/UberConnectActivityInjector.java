/*
 * Fills the preferences and tokenHandler fields of an UberConnectActivity from two providers.
 * create is the only way to build it, because the constructor is private.
 */
package io.cens.android.app.features.settings.uber;

import dagger.MembersInjector;
import io.cens.android.app.core2.AppSharedPreferences;

import javax.inject.Provider;

public final class UberConnectActivityInjector implements MembersInjector<UberConnectActivity> {
  private final Provider<AppSharedPreferences> preferencesProvider;

  private final Provider<TokenHandler> tokenHandlerProvider;

  @Override
  public final void injectMembers(UberConnectActivity instance) {
    // A null activity fails fast with a NullPointerException instead of failing on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so each injected activity gets whatever the providers
    // return at that moment.
    instance.preferences = preferencesProvider.get();
    instance.tokenHandler = tokenHandlerProvider.get();
  }

  private UberConnectActivityInjector(Provider<AppSharedPreferences> preferencesProvider, Provider<TokenHandler> tokenHandlerProvider) {
    // These checks run only when Java assertions are enabled; otherwise null providers surface
    // later, in injectMembers.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert tokenHandlerProvider != null;
    this.tokenHandlerProvider = tokenHandlerProvider;
  }

  public static MembersInjector<UberConnectActivity> create(Provider<AppSharedPreferences> preferencesProvider, Provider<TokenHandler> tokenHandlerProvider) {
    return new UberConnectActivityInjector(preferencesProvider, tokenHandlerProvider);
  }
}
