/*
 * Callback that takes an Uber token, or null to unlink.
 */
package io.cens.android.app.features.settings.uber;

public interface TokenHandler {
    void setToken(String token);
}
