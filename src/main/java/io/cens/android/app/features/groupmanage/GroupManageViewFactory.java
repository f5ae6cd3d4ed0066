package io.cens.android.app.features.groupmanage;

/**
 * Hands out the view stored on the module, so every get() returns that same field rather than a
 * new view.
 */
public final class GroupManageViewFactory implements a.a.b_2 {
    private final GroupManageModule module;

    public static a.a.b_2<GroupManageView> create(GroupManageModule module) {
        return new GroupManageViewFactory(module);
    }

    @Override
    public Object get() {
        return (GroupManageView) a.a.d_2.a(this.module.view, "Cannot return null from a non-@Nullable @Provides method");
    }

    private GroupManageViewFactory(GroupManageModule module) {
        assert module != null;
        this.module = module;
    }
}
