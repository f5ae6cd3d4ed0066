/*
 * Builds the TokenHandler for the Uber connect screen. The handler is an UberLinkPresenter made
 * from the view, preferences and driver server that the three providers supply. create is the
 * public entry point, because the constructor is private.
 */
package io.cens.android.app.features.settings.uber;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.servers.IDriverServer;

import javax.inject.Provider;

public final class UberLinkerFactory implements Factory<TokenHandler> {
  private final UberConnectModule module;

  private final Provider<UberConnectView> viewProvider;

  private final Provider<AppSharedPreferences> preferencesProvider;

  private final Provider<IDriverServer> serverProvider;

  @Override
  public final TokenHandler get() {
    // Each get builds a fresh presenter and pulls each provider again. A new expression never
    // yields null, so this check always passes.
    return Preconditions.checkNotNull(
        new UberLinkPresenter(viewProvider.get(), preferencesProvider.get(), serverProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private UberLinkerFactory(UberConnectModule module, Provider<UberConnectView> viewProvider, Provider<AppSharedPreferences> preferencesProvider, Provider<IDriverServer> serverProvider) {
    // These assertions run only with Java assertions enabled; otherwise a null argument shows up
    // first inside get.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
  }

  public static Factory<TokenHandler> create(UberConnectModule module, Provider<UberConnectView> viewProvider, Provider<AppSharedPreferences> preferencesProvider, Provider<IDriverServer> serverProvider) {
    return new UberLinkerFactory(module, viewProvider, preferencesProvider, serverProvider);
  }
}
