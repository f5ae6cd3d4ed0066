/*
 * Supplies the remote ILogger through AppModule.provideLogger, so each get builds and configures a
 * fresh logger whose level depends on the environment; null is rejected with a
 * NullPointerException.
 */
package io.cens.android.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.cens.android.sdk.core.logging.ILogger;

public final class ILoggerProvider implements Factory<ILogger> {
  private final AppModule module;

  private ILoggerProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ILogger get() {
    return Preconditions.checkNotNull(
        module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILogger> create(AppModule module) {
    return new ILoggerProvider(module);
  }
}
