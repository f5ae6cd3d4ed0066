/*
 * Supplies AppSharedPreferences by calling AppModule.provideAppSharedPreferences on each get, so
 * every call yields a new instance built from the module's context. The constructor is private, so
 * create is the only way to obtain a factory.
 */
package io.cens.android.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.cens.android.app.core2.AppSharedPreferences;

public final class AppSharedPreferencesFactory implements Factory<AppSharedPreferences> {
  private final AppModule module;

  private AppSharedPreferencesFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppSharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideAppSharedPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppSharedPreferences> create(AppModule module) {
    return new AppSharedPreferencesFactory(module);
  }
}
