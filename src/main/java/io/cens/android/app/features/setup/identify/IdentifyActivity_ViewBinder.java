/*
 * Casts the target to IdentifyActivity and returns the IdentifyActivityViewBinding that binds its
 * views, which the caller later uses to unbind.
 */
package io.cens.android.app.features.setup.identify;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IdentifyActivity_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    IdentifyActivity target2 = (IdentifyActivity) target;
    return new IdentifyActivityViewBinding<>(target2, finder, source);
  }
}
