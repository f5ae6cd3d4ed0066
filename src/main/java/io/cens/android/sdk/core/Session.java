/*
 * Read-only view of a session's driver and device IDs and its two tokens.
 */
package io.cens.android.sdk.core;

public interface Session {
    public String getDriverId();

    public String getDeviceId();

    public String getAccessToken();

    public String getRefreshToken();
}
