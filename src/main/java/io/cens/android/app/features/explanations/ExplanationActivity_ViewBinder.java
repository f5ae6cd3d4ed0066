/*
 * Binds an ExplanationActivity: bind casts target, throwing if it has another type, and returns a
 * new ExplanationActivityBinding whose unbind releases the views.
 */
package io.cens.android.app.features.explanations;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExplanationActivity_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    return new io.cens.android.app.features.explanations.ExplanationActivityBinding<>((io.cens.android.app.features.explanations.ExplanationActivity) target, finder, source);
  }
}
