/*
 * Factory that returns the GroupView2 stored in GroupModule, the same instance on every get.
 */
package io.cens.android.app.features.group;

import dagger.internal.Preconditions;

public final class GroupModule_ProvideViewFactory implements dagger.internal.Factory<GroupView2> {
  private final GroupModule module;

  private GroupModule_ProvideViewFactory(GroupModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public GroupView2 get() {  
    // Throws a NullPointerException with this message if the module was built with a null view.
    return (GroupView2) Preconditions.checkNotNull(module.view, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<GroupView2> create(GroupModule module) {  
      return new GroupModule_ProvideViewFactory(module);
  }
}
