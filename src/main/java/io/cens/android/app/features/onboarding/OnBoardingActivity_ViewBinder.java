/*
 * Gives ButterKnife the binding step for OnBoardingActivity; each bind creates a fresh unbinder,
 * whose constructor does the lookups and wires the clicks.
 */
package io.cens.android.app.features.onboarding;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OnBoardingActivity_ViewBinder implements ViewBinder<OnBoardingActivity> {
  @Override
  public final Unbinder bind(Finder finder, OnBoardingActivity target, Object source) {
    return new OnBoardingActivityUnbinder<>(target, finder, source);
  }
}
