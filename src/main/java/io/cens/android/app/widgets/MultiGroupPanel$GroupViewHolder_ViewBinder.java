/*
 * Binds a MultiGroupPanel.GroupViewHolder by returning a new GroupViewHolderBinding built from the
 * target, finder and source as its Unbinder.
 */
package io.cens.android.app.widgets;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MultiGroupPanel$GroupViewHolder_ViewBinder
  implements ViewBinder<MultiGroupPanel.GroupViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MultiGroupPanel.GroupViewHolder target, Object source) {
    return new GroupViewHolderBinding<MultiGroupPanel.GroupViewHolder>(target, finder, source);
  }
}
