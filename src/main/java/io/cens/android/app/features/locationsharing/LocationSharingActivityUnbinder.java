/*
 * Binds the activity's list and progress bar fields to views found by id in the source, and nulls
 * them on unbind. Each lookup fails with an exception if the view is absent or of another class. A
 * second unbind throws because target is already cleared.
 */
package io.cens.android.app.features.locationsharing;

import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class LocationSharingActivityUnbinder<T extends LocationSharingActivity> implements Unbinder {
  protected T target;

  public LocationSharingActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecycler = finder.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mLoading = finder.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
  }

  @Override public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycler = null;
    target.mLoading = null;

    this.target = null;
  }
}
