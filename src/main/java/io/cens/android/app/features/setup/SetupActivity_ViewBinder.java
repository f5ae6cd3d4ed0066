/*
 * Gives Butter Knife an unbinder that binds the welcome screen's views and clicks.
 */
package io.cens.android.app.features.setup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetupActivity_ViewBinder implements ViewBinder<SetupActivity> {
  @Override public final Unbinder bind(Finder finder, final SetupActivity target, Object source) {
    return new SetupActivityUnbinder<>(target, finder, source);
  }
}
