/*
 * Gives ButterKnife the binding step for LocationSharingViewHolder; each bind creates a fresh
 * unbinder, whose constructor does the view lookups.
 */
package io.cens.android.app.features.locationsharing.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocationSharingViewHolder_ViewBinder
    implements ViewBinder<LocationSharingViewHolder> {
  @Override
  public final Unbinder bind(Finder finder, LocationSharingViewHolder target,
      Object source) {
    return new LocationSharingViewHolderUnbinder<>(target, finder, source);
  }
}
