/*
 * Connects an ExplanationActivity to its inflated views. The constructor assigns thirteen view
 * fields from source and routes debounced taps on the close button to onCloseClicked, keeping that
 * button for later. unbind nulls all thirteen fields, detaches the listener and clears target, and
 * it throws if called again.
 */
package io.cens.android.app.features.explanations;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class ExplanationActivityBinding<T extends ExplanationActivity> implements Unbinder {
  protected T target;

  private View closeView;

  public ExplanationActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Every lookup throws if its id is missing from source or the view is not of the named type,
    // so the layout must provide all thirteen.
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mFactorLayout = finder.findRequiredViewAsType(source, R.id.factor_layout, "field 'mFactorLayout'", LinearLayout.class);
    target.mDistractionLayout = finder.findRequiredViewAsType(source, R.id.distraction_layout, "field 'mDistractionLayout'", RelativeLayout.class);
    target.mFactorIcon = finder.findRequiredViewAsType(source, R.id.factor_icon, "field 'mFactorIcon'", ImageView.class);
    target.mFactorDescription = finder.findRequiredViewAsType(source, R.id.factor_description, "field 'mFactorDescription'", TextView.class);
    target.mFocusedPercent = finder.findRequiredViewAsType(source, R.id.focused_percent, "field 'mFocusedPercent'", TextView.class);
    target.mFocusedTitled = finder.findRequiredViewAsType(source, R.id.focused_title, "field 'mFocusedTitled'", TextView.class);
    target.mFocusedDescription = finder.findRequiredViewAsType(source, R.id.focused_description, "field 'mFocusedDescription'", TextView.class);
    target.mMainInfo = finder.findRequiredViewAsType(source, R.id.main_info, "field 'mMainInfo'", LinearLayout.class);
    target.mHandheldPercent = finder.findRequiredViewAsType(source, R.id.handheld_percent, "field 'mHandheldPercent'", TextView.class);
    target.mHandheld = finder.findRequiredViewAsType(source, R.id.handheld, "field 'mHandheld'", LinearLayout.class);
    target.mInteractionPercent = finder.findRequiredViewAsType(source, R.id.interaction_percent, "field 'mInteractionPercent'", TextView.class);
    target.mInteraction = finder.findRequiredViewAsType(source, R.id.interaction, "field 'mInteraction'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.action_close, "method 'onCloseClicked'");
    closeView = view;
    // The listener captures the final target, so the activity stays reachable from the button
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mFactorLayout = null;
    target.mDistractionLayout = null;
    target.mFactorIcon = null;
    target.mFactorDescription = null;
    target.mFocusedPercent = null;
    target.mFocusedTitled = null;
    target.mFocusedDescription = null;
    target.mMainInfo = null;
    target.mHandheldPercent = null;
    target.mHandheld = null;
    target.mInteractionPercent = null;
    target.mInteraction = null;

    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
