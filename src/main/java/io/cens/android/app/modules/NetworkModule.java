package io.cens.android.app.modules;

/**
 * Module instance handed to the network providers.
 */
public final class NetworkModule {
}
