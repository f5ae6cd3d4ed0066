/*
 * Dagger factory that hands out the view stored in OnBoardingModule, failing with a
 * NullPointerException if the module was built with a null view.
 */
package io.cens.android.app.features.onboarding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OnBoardingViewProvider implements Factory<OnboardingView> {
  private final OnBoardingModule module;

  @Override
  public OnboardingView get() {
    // Returns the same view object on every call, not a new one.
    return Preconditions.checkNotNull(module.view,
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private OnBoardingViewProvider(OnBoardingModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<OnboardingView> create(OnBoardingModule module) {
    return new OnBoardingViewProvider(module);
  }
}
