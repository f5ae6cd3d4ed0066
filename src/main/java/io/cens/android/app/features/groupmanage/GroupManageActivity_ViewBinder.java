package io.cens.android.app.features.groupmanage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the GroupManageActivityBinding for the activity. The target must be a
 * GroupManageActivity or the cast throws.
 */
public final class GroupManageActivity_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    GroupManageActivity activity = (GroupManageActivity) target;
    return new GroupManageActivityBinding<>(activity, finder, source);
  }
}
