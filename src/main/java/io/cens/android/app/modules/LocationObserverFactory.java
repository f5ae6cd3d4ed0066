/*
 * Builds the ILocationObserver on each get. It pulls a RomeroHandler and then a GroupServer from
 * their providers and passes both to AppModule.provideLocationObserver, which wraps them in a new
 * ShareLocationObserver. A null result raises a NullPointerException.
 */
package io.cens.android.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.cens.android.app.core.location.ILocationObserver;
import io.cens.android.app.core2.servers.GroupServer;
import io.cens.android.romero.RomeroHandler;
import javax.inject.Provider;

public final class LocationObserverFactory implements Factory<ILocationObserver> {
  private final AppModule module;
  /**
   * When wired to RomeroHandlerFactory, this provider yields a new handler per call, because the
   * module method constructs one each time.
   */
  private final Provider<RomeroHandler> romeroHandlerProvider;
  private final Provider<GroupServer> groupServerProvider;

  private LocationObserverFactory(AppModule module,
      Provider<RomeroHandler> romeroHandlerProvider,
      Provider<GroupServer> groupServerProvider) {
    assert module != null;
    this.module = module;
    assert romeroHandlerProvider != null;
    this.romeroHandlerProvider = romeroHandlerProvider;
    assert groupServerProvider != null;
    this.groupServerProvider = groupServerProvider;
  }

  @Override
  public ILocationObserver get() {
    // Both dependencies are resolved before the module method runs, handler first.
    return Preconditions.checkNotNull(
        module.provideLocationObserver(romeroHandlerProvider.get(), groupServerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILocationObserver> create(AppModule module,
      Provider<RomeroHandler> romeroHandlerProvider,
      Provider<GroupServer> groupServerProvider) {
    return new LocationObserverFactory(module, romeroHandlerProvider, groupServerProvider);
  }
}
