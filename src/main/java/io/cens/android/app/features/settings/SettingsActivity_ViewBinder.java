/*
 * Creates the SettingsActivity view binding; the returned Unbinder must be kept so its unbind can
 * later release the views and listeners.
 */
package io.cens.android.app.features.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingsActivity_ViewBinder implements ViewBinder<SettingsActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SettingsActivity target, final Object source) {
    return new SettingsActivity_ViewBinding<>(target, finder, source);
  }
}
