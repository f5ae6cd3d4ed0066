/*
 * Binds a GroupSetupView by creating a GroupSetupViewBinding and returning it as the Unbinder.
 */
package io.cens.android.app.features.setup.identify.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupSetupView_ViewBinder implements ViewBinder<GroupSetupView> {
  @Override
  public Unbinder bind(Finder finder, GroupSetupView target, Object source) {
    return new GroupSetupViewBinding<>(target, finder, source);
  }
}
