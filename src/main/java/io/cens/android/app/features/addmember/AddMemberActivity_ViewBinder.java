/*
 * Binds the add-member activity's views by creating an ActivityUnbinder; its constructor does the
 * lookups and listener wiring, and the returned Unbinder undoes them.
 */
package io.cens.android.app.features.addmember;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddMemberActivity_ViewBinder implements ViewBinder<AddMemberActivity> {
  @Override
  public Unbinder bind(Finder finder, final AddMemberActivity target, Object source) {
    return new ActivityUnbinder<AddMemberActivity>(target, finder, source);
  }
}
