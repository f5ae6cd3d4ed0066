/*
 * An Rx action that ignores the emitted item and calls the activity's updateTripDetails with the
 * index and event counts fixed when it was built.
 */
package io.cens.android.app.features.tripdetail;

import java.util.Map;

import rx.functions.Action1;

final class TripDetailsUpdateAction implements Action1 {
  private final TripDetailActivity activity;

  private final int index;

  private final Map eventCounts;

  TripDetailsUpdateAction(TripDetailActivity activity, int index, Map eventCounts) {
    this.activity = activity;
    this.index = index;
    this.eventCounts = eventCounts;
  }

  @Override
  public void call(Object t1) {
    activity.updateTripDetails(index, eventCounts);
  }
}
