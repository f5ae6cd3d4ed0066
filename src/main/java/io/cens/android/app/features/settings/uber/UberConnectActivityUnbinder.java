/*
 * Binds the Uber connect screen's views to the activity and routes clicks. The constructor looks
 * up the link button, the status text and the rideshare row, stores the first two in the
 * activity's fields, and attaches debounced click listeners that call onUnlinkUberClicked and
 * onUberClicked. unbind reverses this and may run only once.
 */
package io.cens.android.app.features.settings.uber;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class UberConnectActivityUnbinder<T extends UberConnectActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View linkUberView;

  private View rideshareUberView;

  public UberConnectActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the view; the description string names the field and method that
    // needed it.
    view = finder.findRequiredView(source, R.id.action_link_uber, "field 'mLinkUber' and method 'onUnlinkUberClicked'");
    target.mLinkUber = finder.castView(view, R.id.action_link_uber, "field 'mLinkUber'", Button.class);
    linkUberView = view;
    // The debouncing listener filters out rapid repeated taps, so one press does not start two
    // link requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onUnlinkUberClicked();
      }
    });
    target.mUberLinkStatus = finder.findRequiredViewAsType(source, R.id.uber_link_status, "field 'mUberLinkStatus'", TextView.class);
    view = finder.findRequiredView(source, R.id.rideshare_uber, "method 'onUberClicked'");
    rideshareUberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onUberClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLinkUber = null;
    target.mUberLinkStatus = null;

    // Detaching listeners drops the anonymous classes' hold on the activity.
    linkUberView.setOnClickListener(null);
    linkUberView = null;
    rideshareUberView.setOnClickListener(null);
    rideshareUberView = null;

    this.target = null;
  }
}
