/*
 * Butter Knife binding entry point for LocationSharingActivity: each bind call builds a new
 * LocationSharingActivityUnbinder, which does the view lookups in its constructor.
 */
package io.cens.android.app.features.locationsharing;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocationSharingActivity_ViewBinder implements ViewBinder<LocationSharingActivity> {
  @Override
  public Unbinder bind(Finder finder, LocationSharingActivity target, Object source) {
    return new LocationSharingActivityUnbinder<>(target, finder, source);
  }
}
