package io.cens.android.app.features.group;

import android.view.View;

import com.ftinc.kit.a.a_2;

import io.cens.android.sdk.ubi.models.Trip;

final class TripItemClickListener implements a_2.b_2 {
  private final GroupActivity activity;

  TripItemClickListener(GroupActivity activity) {
    this.activity = activity;
  }

  /**
   * The clicked item is cast to Trip; an item of any other type throws ClassCastException.
   */
  @Override
  public void a(final View view, final Object item, final int position) {
    activity.onTripItemClicked((Trip) item);
  }
}
