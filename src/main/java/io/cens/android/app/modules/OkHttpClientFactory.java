/*
 * Dagger factory that builds the HTTP client. It sets fixed timeouts, turns off automatic retry on
 * connection failure, adds basic logging and an error interceptor bound to the Context, and
 * installs an authenticator whose revocation hook clears preferences and the session through
 * LogoutHelper. Each get() builds a new client.
 */
package io.cens.android.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cens.android.app.core.utils.ErrorInterceptor;
import io.cens.android.app.core2.helper.LogoutHelper;
import io.cens.android.sdk.core.auth.HttpAuthenticator;
import io.cens.android.sdk.core.internal.utils.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings("all")
public final class OkHttpClientFactory implements Factory {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<LogoutHelper> logoutHelperProvider;

  @Override
  public final Object get() {
    Context context = contextProvider.get();
    final LogoutHelper logoutHelper = logoutHelperProvider.get();
    // Timeouts are 10 s to connect and 30 s for each read and each write. With retries off, a
    // failed connection surfaces to the caller instead of OkHttp trying again.
    return Preconditions.checkNotNull(new OkHttpClient.Builder()
        .connectTimeout(10000L, TimeUnit.MILLISECONDS)
        .readTimeout(30000L, TimeUnit.MILLISECONDS)
        .writeTimeout(30000L, TimeUnit.MILLISECONDS)
        .retryOnConnectionFailure(false)
        .addInterceptor(new HttpLoggingInterceptor(new LoggingInterceptor())
            .setLevel(HttpLoggingInterceptor.Level.BASIC))
        .addInterceptor(new ErrorInterceptor(context))
        .authenticator(new HttpAuthenticator() {
          @Override
          public final void onRevoked() {
            logoutHelper.clearPreferencesAndSession();
          }
        })
        .build(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private OkHttpClientFactory(NetworkModule module, Provider<Context> contextProvider,
      Provider<LogoutHelper> logoutHelperProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert logoutHelperProvider != null;
    this.logoutHelperProvider = logoutHelperProvider;
  }

  public static Factory<OkHttpClient> create(NetworkModule module,
      Provider<Context> contextProvider, Provider<LogoutHelper> logoutHelperProvider) {
    return new OkHttpClientFactory(module, contextProvider, logoutHelperProvider);
  }
}
