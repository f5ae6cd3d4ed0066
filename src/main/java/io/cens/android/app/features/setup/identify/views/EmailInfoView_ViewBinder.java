/*
 * Binds an EmailInfoView by creating an EmailInfoViewBinding and returning it as the Unbinder.
 */
package io.cens.android.app.features.setup.identify.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EmailInfoView_ViewBinder implements ViewBinder<EmailInfoView> {
  @Override
  public Unbinder bind(Finder finder, EmailInfoView target, Object source) {
    return new EmailInfoViewBinding<>(target, finder, source);
  }
}
