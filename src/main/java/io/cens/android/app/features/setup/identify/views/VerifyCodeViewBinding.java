/*
 * Connects a verification-code screen's views to a VerifyCodeView. The constructor looks up each
 * required view by id, stores it in the target's fields, and attaches listeners that call the
 * target's handlers; unbind later undoes all of it. Four code boxes share one click handler, and a
 * hidden text field reports each text change to the target. The binding keeps its own references
 * to every view it gave a listener, so unbind can detach exactly those. Call unbind once, after
 * the constructor has finished.
 */
package io.cens.android.app.features.setup.identify.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class VerifyCodeViewBinding<T extends VerifyCodeView> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call detects that and throws.
   */
  protected T target;

  /**
   * Views that got a listener are kept here, apart from the target's fields. unbind nulls the
   * target's fields first and still needs these views to remove the listeners.
   */
  private View viewActionNext;

  private View viewCode1;

  private View viewCode2;

  private View viewCode3;

  private View viewCode4;

  private View viewHidden;

  /**
   * Kept so unbind can pass this same watcher instance to removeTextChangedListener, which removes
   * only the instance it is given.
   */
  private TextWatcher hiddenTextWatcher;

  private View viewActionResendCode;

  /**
   * Each findRequired call fails if its id is missing from source, and the description string
   * names the field in the error, so the layout must contain every id used here. The listeners
   * capture target.
   */
  public VerifyCodeViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTitle = finder.findRequiredViewAsType(source, R.id.verify_code_title, "field 'mTitle'", TextView.class);
    // One lookup serves both the field and the click handler; castView checks that the view is a
    // Button before it is stored.
    view = finder.findRequiredView(source, R.id.action_verify_next, "field 'mActionNext' and method 'onNextClicked'");
    target.mActionNext = finder.castView(view, R.id.action_verify_next, "field 'mActionNext'", Button.class);
    viewActionNext = view;
    // The debouncing listener drops a second click that arrives before it resets, so a quick
    // double tap calls onNextClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onNextClicked();
      }
    });
    // All four code boxes call the same handler with no argument, so the call itself does not tell
    // the target which box was tapped.
    view = finder.findRequiredView(source, R.id.code_1, "field 'mCode1' and method 'onCodeClicked'");
    target.mCode1 = finder.castView(view, R.id.code_1, "field 'mCode1'", EditText.class);
    viewCode1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCodeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.code_2, "field 'mCode2' and method 'onCodeClicked'");
    target.mCode2 = finder.castView(view, R.id.code_2, "field 'mCode2'", EditText.class);
    viewCode2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCodeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.code_3, "field 'mCode3' and method 'onCodeClicked'");
    target.mCode3 = finder.castView(view, R.id.code_3, "field 'mCode3'", EditText.class);
    viewCode3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCodeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.code_4, "field 'mCode4' and method 'onCodeClicked'");
    target.mCode4 = finder.castView(view, R.id.code_4, "field 'mCode4'", EditText.class);
    viewCode4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCodeClicked();
      }
    });
    // The highlight views get no listener, so the binding keeps no copy of them.
    target.mCode1Highlight = finder.findRequiredView(source, R.id.code_1_highlight, "field 'mCode1Highlight'");
    target.mCode2Highlight = finder.findRequiredView(source, R.id.code_2_highlight, "field 'mCode2Highlight'");
    target.mCode3Highlight = finder.findRequiredView(source, R.id.code_3_highlight, "field 'mCode3Highlight'");
    target.mCode4Highlight = finder.findRequiredView(source, R.id.code_4_highlight, "field 'mCode4Highlight'");
    target.mHolder = finder.findRequiredViewAsType(source, R.id.code_holder, "field 'mHolder'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.hidden, "field 'mHidden' and method 'onHiddenChanged'");
    target.mHidden = finder.castView(view, R.id.hidden, "field 'mHidden'", EditText.class);
    viewHidden = view;
    // onTextChanged passes the whole current text on every edit, not just the changed range; the
    // other two callbacks do nothing.
    hiddenTextWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onHiddenChanged(text);
      }

      @Override
      public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public final void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(hiddenTextWatcher);
    // The resend view has no field on the target, so only its listener reference is kept.
    view = finder.findRequiredView(source, R.id.action_resend_code, "method 'onResendLinkClicked'");
    viewActionResendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onResendLinkClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mActionNext = null;
    target.mCode1 = null;
    target.mCode2 = null;
    target.mCode3 = null;
    target.mCode4 = null;
    target.mCode1Highlight = null;
    target.mCode2Highlight = null;
    target.mCode3Highlight = null;
    target.mCode4Highlight = null;
    target.mHolder = null;
    target.mHidden = null;

    // Removing the listeners, through the binding's own view references, drops the anonymous
    // classes' hold on target.
    viewActionNext.setOnClickListener(null);
    viewActionNext = null;
    viewCode1.setOnClickListener(null);
    viewCode1 = null;
    viewCode2.setOnClickListener(null);
    viewCode2 = null;
    viewCode3.setOnClickListener(null);
    viewCode3 = null;
    viewCode4.setOnClickListener(null);
    viewCode4 = null;
    ((TextView) viewHidden).removeTextChangedListener(hiddenTextWatcher);
    hiddenTextWatcher = null;
    viewHidden = null;
    viewActionResendCode.setOnClickListener(null);
    viewActionResendCode = null;

    this.target = null;
  }
}
