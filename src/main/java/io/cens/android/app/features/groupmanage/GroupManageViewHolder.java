package io.cens.android.app.features.groupmanage;

public final class GroupManageViewHolder {
    /**
     * Package-private and not final, so it can be replaced after construction.
     */
    GroupManageView view;

    public GroupManageViewHolder(GroupManageView groupManageView) {
        this.view = groupManageView;
    }
}
