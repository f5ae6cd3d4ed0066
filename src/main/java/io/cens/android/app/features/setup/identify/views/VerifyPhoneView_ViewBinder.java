/*
 * Implements ButterKnife's ViewBinder for VerifyPhoneView. bind casts the target to
 * VerifyPhoneView, so a target of any other type fails with ClassCastException, and returns a
 * VerifyPhoneViewBinding built from the finder and source as the Unbinder.
 */
package io.cens.android.app.features.setup.identify.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VerifyPhoneView_ViewBinder
  implements ViewBinder
{
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source)
  {
    VerifyPhoneView view = (VerifyPhoneView) target;
    return new VerifyPhoneViewBinding<>(view, finder, source);
  }
}
