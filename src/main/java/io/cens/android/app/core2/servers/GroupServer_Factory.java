/*
 * Dagger factory that builds a new GroupServer from the provided OkHttp client and Jackson mapper
 * on every get call, keeping no instance itself.
 */
package io.cens.android.app.core2.servers;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.OkHttpClient;

public final class GroupServer_Factory implements Factory<GroupServer> {
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<ObjectMapper> mapperProvider;

    public GroupServer_Factory(Provider<OkHttpClient> clientProvider, Provider<ObjectMapper> mapperProvider) {
        // These null checks run only when Java assertions are enabled.
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert mapperProvider != null;
        this.mapperProvider = mapperProvider;
    }

    @Override public GroupServer get() {
        // Both providers are queried on each get, so every GroupServer receives whatever instances
        // they return at that moment.
        return new GroupServer(clientProvider.get(), mapperProvider.get());
    }

    public static Factory<GroupServer> create(
            Provider<OkHttpClient> clientProvider, Provider<ObjectMapper> mapperProvider) {
        return new GroupServer_Factory(clientProvider, mapperProvider);
    }
}
