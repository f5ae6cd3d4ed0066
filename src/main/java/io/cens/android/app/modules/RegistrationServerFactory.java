/*
 * Dagger factory that provides IRegistrationServer as a GroupRegistrationServer on the injected
 * OkHttpClient, paired with its own ObjectMapper.
 */
package io.cens.android.app.modules;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cens.android.app.core2.servers.GroupRegistrationServer;
import io.cens.android.app.core2.servers.IRegistrationServer;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("all")
public final class RegistrationServerFactory implements Factory {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  @Override
  public final Object get() {
    OkHttpClient client = clientProvider.get();
    // This mapper is built here rather than injected, so it has snake_case naming but none of the
    // mix-ins or the CensioLocation serializer that ObjectMapperFactory adds. A new one is created
    // on each get().
    final ObjectMapper objectMapper = new ObjectMapper()
        .setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);
    return Preconditions.checkNotNull(new GroupRegistrationServer(client, objectMapper),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private RegistrationServerFactory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  public static Factory<IRegistrationServer> create(NetworkModule module,
      Provider<OkHttpClient> clientProvider) {
    return new RegistrationServerFactory(module, clientProvider);
  }
}
