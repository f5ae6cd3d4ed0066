/*
 * Creates the view binding for a TripDetailActivity. The target must be that activity, or the cast
 * fails. The returned Unbinder is what later clears the binding.
 */
package io.cens.android.app.features.tripdetail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TripDetailActivity_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    return new TripDetailActivityBinding<>((TripDetailActivity) target, finder, source);
  }
}
