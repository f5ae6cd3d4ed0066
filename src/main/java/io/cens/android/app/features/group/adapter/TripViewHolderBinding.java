/*
 * ButterKnife binding for TripViewHolder: the constructor looks up each of the seven views by id
 * in source and stores them on the target, and unbind nulls them all again. findRequiredViewAsType
 * fails when a view is absent or of another type, naming the field in its message.
 */
package io.cens.android.app.features.group.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class TripViewHolderBinding<T extends TripViewHolder> implements Unbinder {
  protected T target;

  /**
   * The target is kept only so unbind can clear the same holder's fields.
   */
  public TripViewHolderBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mScore = finder.findRequiredViewAsType(source, R.id.score, "field 'mScore'", TextView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = finder.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    target.mTransitMode = finder.findRequiredViewAsType(source, R.id.transit_mode, "field 'mTransitMode'", FrameLayout.class);
    target.mTransitIcon = finder.findRequiredViewAsType(source, R.id.transit_icon, "field 'mTransitIcon'", ImageView.class);
    target.mTransitBadge = finder.findRequiredViewAsType(source, R.id.transit_badge, "field 'mTransitBadge'", ImageView.class);
    target.mTriangle = finder.findRequiredViewAsType(source, R.id.triangle, "field 'mTriangle'", ImageView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScore = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mTransitMode = null;
    target.mTransitIcon = null;
    target.mTransitBadge = null;
    target.mTriangle = null;

    // Dropping the reference marks this binding as spent and stops it holding the holder.
    this.target = null;
  }
}
