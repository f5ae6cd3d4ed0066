/*
 * ButterKnife binder for GroupManageViewHolder that returns a GroupManageViewBinding built from
 * the target, finder and source.
 */
package io.cens.android.app.features.groupmanage.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupManageViewHolder_ViewBinder implements ViewBinder<GroupManageViewHolder> {
    @Override
    public Unbinder bind(Finder f, GroupManageViewHolder target, Object source) {
        return new GroupManageViewBinding<>(target, f, source);
    }
}
