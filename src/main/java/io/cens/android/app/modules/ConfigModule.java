package io.cens.android.app.modules;

/**
 * Module instance handed to the configuration providers.
 */
public final class ConfigModule {
}
