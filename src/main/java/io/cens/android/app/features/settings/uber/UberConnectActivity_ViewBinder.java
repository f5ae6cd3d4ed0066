/*
 * Gives Butter Knife an unbinder that binds the activity's views when constructed.
 */
package io.cens.android.app.features.settings.uber;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UberConnectActivity_ViewBinder implements ViewBinder<UberConnectActivity> {
  @Override public final Unbinder bind(Finder finder, final UberConnectActivity target, Object source) {
    return new UberConnectActivityUnbinder<>(target, finder, source);
  }
}
