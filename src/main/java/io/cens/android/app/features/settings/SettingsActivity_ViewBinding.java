/*
 * Binds SettingsActivity's views and handlers. The constructor looks up each required view in
 * source, assigns the three view fields, and attaches a text watcher to the streak input and
 * debounced click listeners to the six action buttons, all forwarding to the activity. Every view
 * with a listener is kept in a field so unbind can detach it. unbind reverses this once; a second
 * call throws.
 */
package io.cens.android.app.features.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * View references are kept only so unbind can remove the listeners attached to them.
   */
  private View useStreakTargetView;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher useStreakTargetTextWatcher;

  private View tosView;

  private View privacyView;

  private View signoutView;

  private View travelModeView;

  private View connectUberView;

  private View resetTutorialsView;

  public SettingsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The findRequired methods fail when the id is absent, and the description string names the
    // field or method in that failure message.
    target.mVersionName = finder.findRequiredViewAsType(source, R.id.version_name, "field 'mVersionName'", TextView.class);
    target.mStreakTargetContainer = finder.findRequiredView(source, R.id.streak_target, "field 'mStreakTargetContainer'");
    View view;
    // One lookup serves both the field and the text handler; the view is cast to EditText only for
    // the field.
    view = finder.findRequiredView(source, R.id.input_use_streak_target, "field 'mUseStreakTarget' and method 'onUseStreakTargetTextChanged'");
    target.mUseStreakTarget = finder.castView(view, R.id.input_use_streak_target, "field 'mUseStreakTarget'", EditText.class);
    useStreakTargetView = view;
    // Only onTextChanged forwards; the before and after callbacks are empty, so the handler runs
    // once per edit with the full current text.
    useStreakTargetTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onUseStreakTargetTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(useStreakTargetTextWatcher);
    view = finder.findRequiredView(source, R.id.action_tos, "method 'onActionClicked'");
    tosView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a quick
    // double tap does not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_privacy, "method 'onActionClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_signout, "method 'onActionClicked'");
    signoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_travel_mode, "method 'onActionClicked'");
    travelModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_connect_uber, "method 'onActionClicked'");
    connectUberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_reset_tutorials, "method 'onActionClicked'");
    resetTutorialsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's view fields stops it from holding views after unbind.
    target.mVersionName = null;
    target.mStreakTargetContainer = null;
    target.mUseStreakTarget = null;
    ((TextView) useStreakTargetView).removeTextChangedListener(useStreakTargetTextWatcher);
    useStreakTargetTextWatcher = null;
    useStreakTargetView = null;
    // Removing each listener breaks the reference from that view back to the activity through its
    // anonymous handler.
    tosView.setOnClickListener(null);
    tosView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    signoutView.setOnClickListener(null);
    signoutView = null;
    travelModeView.setOnClickListener(null);
    travelModeView = null;
    connectUberView.setOnClickListener(null);
    connectUberView = null;
    resetTutorialsView.setOnClickListener(null);
    resetTutorialsView = null;

    // Set to null last; this is the flag checked at the start of unbind.
    this.target = null;
  }
}
