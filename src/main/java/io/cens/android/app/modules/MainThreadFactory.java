/*
 * Exposes UiThread under the SchedulerProvider interface: get obtains a UiThread from its provider
 * and passes it through AppModule.provideMainThread unchanged, rejecting a null result with a
 * NullPointerException.
 */
package io.cens.android.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.cens.android.app.core2.thread.UiThread;
import io.cens.scheduling.SchedulerProvider;
import javax.inject.Provider;

public final class MainThreadFactory implements Factory<SchedulerProvider> {
  private final AppModule module;
  /**
   * Source of the UiThread instance; nothing is cached here, so reuse across calls depends
   * entirely on this provider.
   */
  private final Provider<UiThread> uiThreadProvider;

  private MainThreadFactory(AppModule module, Provider<UiThread> uiThreadProvider) {
    assert module != null;
    this.module = module;
    assert uiThreadProvider != null;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public SchedulerProvider get() {
    return Preconditions.checkNotNull(
        module.provideMainThread(uiThreadProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SchedulerProvider> create(
      AppModule module, Provider<UiThread> uiThreadProvider) {
    return new MainThreadFactory(module, uiThreadProvider);
  }
}
