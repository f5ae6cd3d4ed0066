package io.cens.android.app.features.onboarding;

import io.cens.android.app.core.hooks.views.IBaseView;

/**
 * The onboarding screen as the presenter sees it: the location-services row and the continue
 * button.
 */
public interface OnboardingView extends IBaseView {

  /**
   * True when the runtime permissions the app needs are granted.
   */
  boolean isSetupComplete();

  void showContinueAction();

  void showSkipAction();

  void showRecordingPrompt();

  void showRecordingOn();

  void showRecordingOff();
}
