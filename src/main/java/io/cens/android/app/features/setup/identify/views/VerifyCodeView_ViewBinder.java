/*
 * Binds a VerifyCodeView: bind passes the target, finder and source to a new VerifyCodeViewBinding
 * and returns it as the Unbinder.
 */
package io.cens.android.app.features.setup.identify.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VerifyCodeView_ViewBinder implements ViewBinder<VerifyCodeView> {
  @Override
  public final Unbinder bind(Finder finder, VerifyCodeView target, Object source) {
    return new VerifyCodeViewBinding<>(target, finder, source);
  }
}
