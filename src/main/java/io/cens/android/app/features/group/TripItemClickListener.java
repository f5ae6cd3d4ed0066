/*
 * Click listener for trip list rows that casts the clicked item to Trip and opens it through
 * GroupActivity's static helper; the clicked view and position are ignored.
 */
package io.cens.android.app.features.group;

import android.view.View;

import com.ftinc.kit.adapter.BetterRecyclerAdapter;

import io.cens.android.sdk.ubi.models.Trip;

final class TripItemClickListener implements BetterRecyclerAdapter.OnItemClickListener {
  private final GroupActivity activity;

  TripItemClickListener(GroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(final View view, final Object item, final int position) {
    GroupActivity.openTrip(activity, (Trip) item);
  }
}
