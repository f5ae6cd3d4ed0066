/*
 * Wires the six view fields of a GroupManageViewHolder to views found under the given source by
 * resource id, and clears them again on unbind. The constructor does every lookup at once. unbind
 * may be called only once, and after it the holder's view fields are null.
 */
package io.cens.android.app.features.groupmanage.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import io.cens.android.app.widgets.HexagonImageView;
import io.cens.family.R;

public final class GroupManageViewBinding<T extends GroupManageViewHolder> implements Unbinder {
  protected T target;

  public GroupManageViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: Butter Knife's finder fails with an exception if the id is missing
    // from the source or if the view is not of the stated class.
    target.mAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", HexagonImageView.class);
    target.mPauseBadge = finder.findRequiredViewAsType(source, R.id.pause_badge, "field 'mPauseBadge'", ImageView.class);
    target.mDriverName = finder.findRequiredViewAsType(source, R.id.driver_name, "field 'mDriverName'", TextView.class);
    target.mDriverProximity = finder.findRequiredViewAsType(source, R.id.driver_proximity, "field 'mDriverProximity'", TextView.class);
    target.mCensioLocationTime = finder.findRequiredViewAsType(source, R.id.driver_location_time, "field 'mCensioLocationTime'", TextView.class);
    target.mDriverScore = finder.findRequiredViewAsType(source, R.id.score_badge, "field 'mDriverScore'", TextView.class);
  }

  @Override public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mPauseBadge = null;
    target.mDriverName = null;
    target.mDriverProximity = null;
    target.mCensioLocationTime = null;
    target.mDriverScore = null;

    this.target = null;
  }
}
