/*
 * Contract for requesting a config refresh and reading values by key.
 */
package io.cens.android.app.core2.config;

public interface IRemoteConfig {
    void update();

    boolean getBoolean(String key);

    long getLong(String key);

    String getString(String key);
}
