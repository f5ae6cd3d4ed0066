/*
 * Binds a phone-entry screen's views to a VerifyPhoneView: it fills five fields on the target,
 * sends continue clicks to onContinueClicked and country clicks to onCountryClicked, and unbind
 * clears all of it once.
 */
package io.cens.android.app.features.setup.identify.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class VerifyPhoneViewBinding<T extends VerifyPhoneView> implements Unbinder {
  protected T target;

  /**
   * Only views that got a listener are kept, so unbind can still detach them after the target's
   * fields are nulled.
   */
  private View viewActionContinue;

  private View viewCountryContainer;

  public VerifyPhoneViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mPhonePrefix = finder.findRequiredViewAsType(source, R.id.verify_phone_prefix, "field 'mPhonePrefix'", TextView.class);
    target.mInputPhoneNumber = finder.findRequiredViewAsType(source, R.id.input_verify_phone, "field 'mInputPhoneNumber'", EditText.class);
    target.mCountryFlag = finder.findRequiredViewAsType(source, R.id.country_flag, "field 'mCountryFlag'", ImageView.class);
    // The continue view is both stored as a Button and given a debounced click handler from the
    // same lookup.
    view = finder.findRequiredView(source, R.id.action_verify_continue, "field 'mActionContinue' and method 'onContinueClicked'");
    target.mActionContinue = finder.castView(view, R.id.action_verify_continue, "field 'mActionContinue'", Button.class);
    viewActionContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onContinueClicked();
      }
    });
    target.mLoading = finder.findRequiredViewAsType(source, R.id.verify_loading, "field 'mLoading'", ProgressBar.class);
    // The country container is bound only for clicks; the target gets no field for it.
    view = finder.findRequiredView(source, R.id.country_container, "method 'onCountryClicked'");
    viewCountryContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCountryClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhonePrefix = null;
    target.mInputPhoneNumber = null;
    target.mCountryFlag = null;
    target.mActionContinue = null;
    target.mLoading = null;

    viewActionContinue.setOnClickListener(null);
    viewActionContinue = null;
    viewCountryContainer.setOnClickListener(null);
    viewCountryContainer = null;

    this.target = null;
  }
}
