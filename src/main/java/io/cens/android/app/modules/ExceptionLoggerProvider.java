/*
 * Wraps AppModule.provideExceptionLogger as a Factory. On every call, get delegates through the
 * module to ExceptionLoggerFactory.get and rejects a null result with a NullPointerException
 * carrying a fixed message.
 */
package io.cens.android.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.cens.android.app.core2.helper.ExceptionLogger;

public final class ExceptionLoggerProvider implements Factory<ExceptionLogger> {
  private final AppModule module;

  private ExceptionLoggerProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ExceptionLogger get() {
    return Preconditions.checkNotNull(
        module.provideExceptionLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExceptionLogger> create(AppModule module) {
    return new ExceptionLoggerProvider(module);
  }
}
