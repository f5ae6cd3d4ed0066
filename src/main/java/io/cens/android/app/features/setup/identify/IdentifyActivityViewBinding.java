/*
 * Looks up the flipper and onboarding_progress views when it is constructed and assigns them to
 * the target activity's mViewFlipper and mProgress fields. unbind nulls both fields and drops the
 * target.
 */
package io.cens.android.app.features.setup.identify;

import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class IdentifyActivityViewBinding<T extends IdentifyActivity> implements Unbinder {
  protected T target;

  public IdentifyActivityViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup fails if the view is absent or of another type, and the quoted field name
    // goes into that error message.
    target.mViewFlipper = finder.findRequiredViewAsType(source, R.id.flipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mProgress = finder.findRequiredViewAsType(source, R.id.onboarding_progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewFlipper = null;
    target.mProgress = null;

    this.target = null;
  }
}
