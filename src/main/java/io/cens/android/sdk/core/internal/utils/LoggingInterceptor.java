package io.cens.android.sdk.core.internal.utils;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs HTTP requests through the SDK's {@link Logger}.
 *
 */
public final class LoggingInterceptor implements HttpLoggingInterceptor.Logger {

    @Override
    public final void log(final String message) { Logger.d("LoggingInterceptor", "%s", message); }

}
