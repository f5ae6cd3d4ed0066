/*
 * Injection entry point that fills an OnBoardingActivity's dependencies.
 */
package io.cens.android.app.features.onboarding;

public interface OnBoardingActivityInjector {
	void inject(OnBoardingActivity activity);
}
