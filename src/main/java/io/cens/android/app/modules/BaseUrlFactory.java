/*
 * Supplies the base address string by calling AppModule.provideBaseUrl on each get, and throws a
 * NullPointerException with a fixed message if it returns null.
 */
package io.cens.android.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlFactory implements Factory<String> {
  private final AppModule module;

  private BaseUrlFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(AppModule module) {
    return new BaseUrlFactory(module);
  }
}
