/*
 * ButterKnife entry point for TripViewHolder that returns a new TripViewHolderBinding, which fills
 * the holder's views from source and can later unbind them.
 */
package io.cens.android.app.features.group.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TripViewHolder_ViewBinder implements ViewBinder<TripViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final TripViewHolder target, Object source) {
    return new TripViewHolderBinding<>(target, finder, source);
  }
}
