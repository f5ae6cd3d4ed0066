/*
 * ButterKnife binder for GroupManageInvitesViewHolder: bind creates an InvitesViewHolderUnbinder,
 * whose constructor looks up the views and whose unbind clears them.
 */
package io.cens.android.app.features.groupmanage.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupManageInvitesViewHolder_ViewBinder implements ViewBinder<GroupManageInvitesViewHolder> {
    @Override
    public Unbinder bind(Finder f, GroupManageInvitesViewHolder target, Object source) {
        return new InvitesViewHolderUnbinder<>(target, f, source);
    }
}
