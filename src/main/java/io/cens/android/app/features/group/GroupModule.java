/*
 * Holds the GroupView2 instance that GroupModule_ProvideViewFactory hands out.
 */
package io.cens.android.app.features.group;

public final class GroupModule {
    GroupView2 view;

    public GroupModule(GroupView2 view) {
        this.view = view;
    }
}
