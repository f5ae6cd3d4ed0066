/*
 * Dagger factory that builds a new `ProfileRepositoryImpl` on every `get` call, pulling the HTTP
 * client, Gson and base URL from their providers at that moment.
 */
package io.cens.data.feature.profile.remote;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ProfileRepositoryImpl_Factory implements Factory<ProfileRepositoryImpl> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<String> baseUrlProvider;

  private ProfileRepositoryImpl_Factory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider,
      Provider<String> baseUrlProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later, inside `get`.
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public ProfileRepositoryImpl get() {
    // Nothing is cached here, so each call constructs a fresh repository along with a fresh
    // Retrofit service.
    return new ProfileRepositoryImpl(
        okHttpClientProvider.get(), gsonProvider.get(), baseUrlProvider.get());
  }

  /**
   * Static entry point; since the constructor is private, instances come only from here.
   */
  public static Factory<ProfileRepositoryImpl> create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider,
      Provider<String> baseUrlProvider) {
    return new ProfileRepositoryImpl_Factory(okHttpClientProvider, gsonProvider, baseUrlProvider);
  }
}
