/*
 * Dagger factory that builds the onboarding presenter from the view, shared preferences and driver
 * server providers. Each get call asks all three providers again and returns a new
 * OnBoardingPresenterImpl, so caching depends on how this factory is wrapped.
 */
package io.cens.android.app.features.onboarding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.servers.IDriverServer;

import javax.inject.Provider;

public final class OnBoardingPresenterProvider implements Factory<OnBoardingPresenter> {
  private final OnBoardingModule module;
  private final Provider<OnboardingView> viewProvider;
  private final Provider<AppSharedPreferences> preferencesProvider;
  private final Provider<IDriverServer> serverProvider;

  @Override
  public OnBoardingPresenter get() {
    // Dependencies are fetched in the same order as the presenter's constructor parameters.
    OnboardingView view = viewProvider.get();
    AppSharedPreferences preferences = preferencesProvider.get();
    IDriverServer server = serverProvider.get();
    // checkNotNull throws a NullPointerException with this message if the value is null.
    return Preconditions.checkNotNull(new OnBoardingPresenterImpl(view, preferences, server),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private OnBoardingPresenterProvider(
      OnBoardingModule module,
      Provider<OnboardingView> viewProvider,
      Provider<AppSharedPreferences> preferencesProvider,
      Provider<IDriverServer> serverProvider) {
    // These asserts only run when assertions are enabled on the JVM.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
  }

  /**
   * The only way to build the factory, since the constructor is private.
   */
  public static Factory<OnBoardingPresenter> create(
      OnBoardingModule module,
      Provider<OnboardingView> viewProvider,
      Provider<AppSharedPreferences> preferencesProvider,
      Provider<IDriverServer> serverProvider) {
    return new OnBoardingPresenterProvider(module, viewProvider, preferencesProvider, serverProvider);
  }
}
