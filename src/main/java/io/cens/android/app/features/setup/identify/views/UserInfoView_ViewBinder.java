/*
 * Binds a UserInfoView: bind wraps the target, finder and source in a new UserInfoViewBinding,
 * which is returned as the Unbinder.
 */
package io.cens.android.app.features.setup.identify.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserInfoView_ViewBinder implements ViewBinder<UserInfoView> {
  @Override
  public final Unbinder bind(Finder finder, UserInfoView target, Object source) {
    return new UserInfoViewBinding<>(target, finder, source);
  }
}
