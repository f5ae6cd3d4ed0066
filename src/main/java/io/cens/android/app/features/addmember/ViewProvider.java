package io.cens.android.app.features.addmember;

import a.a.b_2;

public final class ViewProvider implements b_2<AddMemberView> {
  private final AddMemberModule module;

  @SuppressWarnings("NullableProblems")
  @Override public final AddMemberView get() {
    // Always returns the view given to the module's constructor, so every consumer gets the same
    // activity instance.
    return a.a.d_2.a(
        module.view,
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private ViewProvider (final AddMemberModule module) {
    assert module != null;
    this.module = module;
  }

  public static b_2<AddMemberView> create(final AddMemberModule module) {
    return new ViewProvider(module);
  }
}
