/*
 * Looks up each view the activity needs by id, assigns it to the matching field, and wires the
 * pause button to onPauseMonitoringClicked; unbind reverses all of it. The constructor fails fast
 * through the Finder if a required view is missing or has the wrong type, and the description
 * strings name the field in that error.
 */
package io.cens.android.app.features.settings.travelmode;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.android.app.widgets.CircularProgressView;
import io.cens.family.R;

public final class TravelModeBinding<T extends TravelModeActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the pause button, the only view given a listener, so unbind can remove that listener.
   */
  private View rootView;

  public TravelModeBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTravelModeOptionGroup = finder.findRequiredViewAsType(source, R.id.travel_mode_option_group, "field 'mTravelModeOptionGroup'", LinearLayout.class);
    target.mLoading = finder.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.mTimeRemaining = finder.findRequiredViewAsType(source, R.id.time_remaining, "field 'mTimeRemaining'", TextView.class);
    target.mCircleProgressView = finder.findRequiredViewAsType(source, R.id.circle_progress_view, "field 'mCircleProgressView'", CircularProgressView.class);
    target.mSwitcher = finder.findRequiredViewAsType(source, R.id.switcher, "field 'mSwitcher'", ViewSwitcher.class);
    View view;
    view = finder.findRequiredView(source, R.id.action_pause_monitoring, "field 'mActionPauseResume' and method 'onPauseMonitoringClicked'");
    target.mActionPauseResume = finder.castView(view, R.id.action_pause_monitoring, "field 'mActionPauseResume'", Button.class);
    rootView = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another, so a quick
    // double tap does not call onPauseMonitoringClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPauseMonitoringClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call throws here instead of failing on
    // rootView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTravelModeOptionGroup = null;
    target.mLoading = null;
    target.mTimeRemaining = null;
    target.mCircleProgressView = null;
    target.mSwitcher = null;
    target.mActionPauseResume = null;

    // Removing the listener drops the anonymous listener's captured reference to the activity.
    rootView.setOnClickListener(null);
    rootView = null;

    this.target = null;
  }
}
