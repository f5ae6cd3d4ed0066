/*
 * Binds a FamilyRoleView by creating a FamilyRoleViewBinding and returning it as the Unbinder.
 */
package io.cens.android.app.features.setup.identify.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FamilyRoleView_ViewBinder implements ViewBinder<FamilyRoleView> {
  @Override
  public Unbinder bind(Finder finder, FamilyRoleView target, Object source) {
    return new FamilyRoleViewBinding<>(target, finder, source);
  }
}
