/*
 * Looks up the five row views of a LocationSharingViewHolder and assigns them to its fields, then
 * clears those fields again on unbind. All lookups happen in the constructor, so a missing or
 * mistyped view fails while the holder is being built, not later.
 */
package io.cens.android.app.features.locationsharing.adapter;

import android.support.v7.widget.SwitchCompat;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class LocationSharingViewHolderUnbinder<T extends LocationSharingViewHolder>
    implements Unbinder {
  protected T target;

  public LocationSharingViewHolderUnbinder(T target, Finder finder,
      Object source) {
    this.target = target;

    // A required lookup fails when the ID is absent or has another type; the quoted field name
    // goes into that error message.
    target.mTitle =
        finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle =
        finder.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    target.mLocationSwitch = finder.findRequiredViewAsType(source, R.id.location_switch,
        "field 'mLocationSwitch'", SwitchCompat.class);
    target.mLoading =
        finder.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.mNotSharing = finder.findRequiredViewAsType(source, R.id.not_sharing_location,
        "field 'mNotSharing'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mSubtitle = null;
    target.mLocationSwitch = null;
    target.mLoading = null;
    target.mNotSharing = null;

    // Dropping target also makes the holder unreachable from this unbinder.
    this.target = null;
  }
}
