/*
 * Dagger factory that provides IDriverServer as a GroupServer built from the injected OkHttpClient
 * and Jackson ObjectMapper.
 */
package io.cens.android.app.modules;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cens.android.app.core2.servers.GroupServer;
import io.cens.android.app.core2.servers.IDriverServer;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("all")
public final class DriverServerFactory implements Factory {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<ObjectMapper> mapperProvider;

  @Override
  public final Object get() {
    // Both dependencies are fetched on each get() and a new GroupServer is made each time, so
    // scoping depends entirely on the providers.
    OkHttpClient client = clientProvider.get();
    ObjectMapper objectMapper = mapperProvider.get();
    return Preconditions.checkNotNull(new GroupServer(client, objectMapper),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private DriverServerFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<ObjectMapper> mapperProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  /**
   * The declared type is IDriverServer while the instance is a GroupServer, so consumers see only
   * the interface.
   */
  public static Factory<IDriverServer> create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<ObjectMapper> mapperProvider) {
    return new DriverServerFactory(module, clientProvider, mapperProvider);
  }
}
