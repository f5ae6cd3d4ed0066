/*
 * A click listener that calls the activity's onLayoutClicked with the layout captured at creation
 * on every click; the clicked view itself is not passed on.
 */
package io.cens.android.app.features.tripdetail;

import android.view.View;
import android.widget.FrameLayout;

final class TripDetailClickListener implements View.OnClickListener {
  private final TripDetailActivity activity;

  private final FrameLayout layout;

  private TripDetailClickListener(TripDetailActivity activity, FrameLayout layout) {
    this.activity = activity;
    this.layout = layout;
  }

  public static View.OnClickListener create(TripDetailActivity activity, FrameLayout layout) {
    return new TripDetailClickListener(activity, layout);
  }

  @Override
  public void onClick(View v) {
    activity.onLayoutClicked(layout);
  }
}
