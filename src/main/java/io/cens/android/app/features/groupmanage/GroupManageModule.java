package io.cens.android.app.features.groupmanage;

public final class GroupManageModule {
    /**
     * Package-private and not final, so it can be replaced after construction.
     */
    GroupManageView view;

    public GroupManageModule(GroupManageView groupManageView) {
        this.view = groupManageView;
    }
}
