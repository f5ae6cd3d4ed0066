/*
 * Supplies the add-member view stored in the module. get throws NullPointerException with the
 * provides-method message when that view is null, for example when the module was constructed with
 * null.
 */
package io.cens.android.app.features.addmember;

import dagger.internal.Factory;

public final class ViewProvider implements Factory<AddMemberView> {
  private final AddMemberModule module;

  @SuppressWarnings("NullableProblems")
  @Override public final AddMemberView get() {
    return dagger.internal.Preconditions.checkNotNull(
        module.view,
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private ViewProvider (final AddMemberModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<AddMemberView> create(final AddMemberModule module) {
    return new ViewProvider(module);
  }
}
