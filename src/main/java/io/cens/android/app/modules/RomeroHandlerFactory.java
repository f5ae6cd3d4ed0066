/*
 * Supplies RomeroHandler by calling AppModule.provideRomeroHandler on each get, which builds a new
 * handler on the main thread's Looper every time; a null result raises a NullPointerException.
 */
package io.cens.android.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.cens.android.romero.RomeroHandler;

public final class RomeroHandlerFactory implements Factory<RomeroHandler> {
  private final AppModule module;

  private RomeroHandlerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RomeroHandler get() {
    return Preconditions.checkNotNull(
        module.provideRomeroHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RomeroHandler> create(AppModule module) {
    return new RomeroHandlerFactory(module);
  }
}
