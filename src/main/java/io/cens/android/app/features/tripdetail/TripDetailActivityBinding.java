/*
 * Binds TripDetailActivity's views. The constructor stores fourteen views in the activity's fields
 * and gives four views debounced click handlers that call the activity's methods. unbind nulls the
 * fields, detaches the handlers and marks the binding cleared. Two of the clickable views, close
 * and score holder, are bound only for clicks and have no field. Every id must exist in source, or
 * the lookup fails.
 */
package io.cens.android.app.features.tripdetail;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ftinc.kit.widget.ScrimInsetsRelativeLayout;

import io.cens.android.app.widgets.ChevronLineView;
import io.cens.family.R;

public final class TripDetailActivityBinding<T extends TripDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The four views that got click listeners are kept here so unbind can detach them after the
   * activity's fields are cleared.
   */
  private View viewActionCorrectTrip;

  private View viewActionInfo;

  private View viewActionClose;

  private View viewScoreHolder;

  /**
   * The listeners capture target, so detaching them in unbind stops the views from keeping the
   * activity reachable.
   */
  public TripDetailActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mCustomAppBar = finder.findRequiredViewAsType(source, R.id.custom_appbar, "field 'mCustomAppBar'", ScrimInsetsRelativeLayout.class);
    target.mPausedLocationImage = finder.findRequiredViewAsType(source, R.id.paused_location_image, "field 'mPausedLocationImage'", ImageView.class);
    target.mPausedLocationBanner = finder.findRequiredViewAsType(source, R.id.paused_location_banner, "field 'mPausedLocationBanner'", TextView.class);
    target.mTripDistTime = finder.findRequiredViewAsType(source, R.id.trip_dist_time, "field 'mTripDistTime'", TextView.class);
    target.mTripLocation = finder.findRequiredViewAsType(source, R.id.trip_location, "field 'mTripLocation'", TextView.class);
    target.mTripDatetime = finder.findRequiredViewAsType(source, R.id.trip_datetime, "field 'mTripDatetime'", TextView.class);
    target.mTripScore = finder.findRequiredViewAsType(source, R.id.trip_score, "field 'mTripScore'", TextView.class);
    target.mTabs = finder.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mTabsEmptyView = finder.findRequiredViewAsType(source, R.id.tabs_empty_view, "field 'mTabsEmptyView'", TextView.class);
    // Unlike the other handlers, onTransitModeClicked receives the clicked view.
    view = finder.findRequiredView(source, R.id.action_correct_trip, "field 'mActionCorrectTrip' and method 'onTransitModeClicked'");
    target.mActionCorrectTrip = finder.castView(view, R.id.action_correct_trip, "field 'mActionCorrectTrip'", ImageView.class);
    viewActionCorrectTrip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onTransitModeClicked(v);
      }
    });
    target.mTriangle = finder.findRequiredViewAsType(source, R.id.triangle, "field 'mTriangle'", ImageView.class);
    // The info view is stored as a plain View, with no cast check.
    view = finder.findRequiredView(source, R.id.action_info, "field 'mActionInfo' and method 'onInfoClicked'");
    target.mActionInfo = view;
    viewActionInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onInfoClicked();
      }
    });
    target.chevronBelowDingCount = finder.findRequiredViewAsType(source, R.id.chevron_below_ding_count, "field 'chevronBelowDingCount'", ChevronLineView.class);
    target.mParentView = finder.findRequiredViewAsType(source, R.id.parent_view, "field 'mParentView'", FrameLayout.class);
    // A click on the close view calls onCloseClicked; the view is kept only so unbind can remove
    // this listener.
    view = finder.findRequiredView(source, R.id.action_close, "method 'onCloseClicked'");
    viewActionClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCloseClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.score_holder, "method 'onDingTriangleClicked'");
    viewScoreHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onDingTriangleClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // Throws on a second call, so the clean-up below runs once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCustomAppBar = null;
    target.mPausedLocationImage = null;
    target.mPausedLocationBanner = null;
    target.mTripDistTime = null;
    target.mTripLocation = null;
    target.mTripDatetime = null;
    target.mTripScore = null;
    target.mTabs = null;
    target.mTabsEmptyView = null;
    target.mActionCorrectTrip = null;
    target.mTriangle = null;
    target.mActionInfo = null;
    target.chevronBelowDingCount = null;
    target.mParentView = null;

    // Listeners are removed through the binding's own references, because the matching activity
    // fields were nulled just above.
    viewActionCorrectTrip.setOnClickListener(null);
    viewActionCorrectTrip = null;
    viewActionInfo.setOnClickListener(null);
    viewActionInfo = null;
    viewActionClose.setOnClickListener(null);
    viewActionClose = null;
    viewScoreHolder.setOnClickListener(null);
    viewScoreHolder = null;

    this.target = null;
  }
}
