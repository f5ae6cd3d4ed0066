/*
 * Hands ButterKnife a TravelModeBinding for a TravelModeActivity; the returned Unbinder later
 * clears those bindings.
 */
package io.cens.android.app.features.settings.travelmode;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TravelModeActivity_ViewBinder implements ViewBinder<TravelModeActivity> {
  @Override
  public Unbinder bind(Finder finder, TravelModeActivity target, Object source) {
    return new TravelModeBinding<>(target, finder, source);
  }
}
