/*
 * Dagger factory that returns the GroupManageView stored in the module's view field; if that field
 * is null, get() throws through checkNotNull.
 */
package io.cens.android.app.features.groupmanage;

public final class GroupManageViewFactory implements dagger.internal.Factory {
    private final GroupManageModule module;

    public static dagger.internal.Factory<GroupManageView> create(GroupManageModule module) {
        return new GroupManageViewFactory(module);
    }

    @Override
    public Object get() {
        return (GroupManageView) dagger.internal.Preconditions.checkNotNull(this.module.view, "Cannot return null from a non-@Nullable @Provides method");
    }

    private GroupManageViewFactory(GroupManageModule module) {
        assert module != null;
        this.module = module;
    }
}
