/*
 * Carries the view, the activity itself, that the onboarding providers hand out.
 */
package io.cens.android.app.features.onboarding;

public final class OnBoardingModule {
  OnboardingView view;

  public OnBoardingModule(OnboardingView view) {
    this.view = view;
  }
}
