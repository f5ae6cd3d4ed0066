/*
 * Binds a NameInfoView by handing the target, finder and source to a new NameInfoViewBinding,
 * which is returned as its Unbinder.
 */
package io.cens.android.app.features.setup.identify.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NameInfoView_ViewBinder implements ViewBinder<NameInfoView> {
  @Override
  public final Unbinder bind(Finder finder, NameInfoView target, Object source) {
    return new NameInfoViewBinding<>(target, finder, source);
  }
}
