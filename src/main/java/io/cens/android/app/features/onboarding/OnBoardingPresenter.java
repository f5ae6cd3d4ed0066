/*
 * Presenter calls that the onboarding activity makes at its lifecycle and result points.
 */
package io.cens.android.app.features.onboarding;

public interface OnBoardingPresenter {
  void refreshGpsState();

  void resume();

  void pause();

  void onUberAuthCode(String authCode);
}
