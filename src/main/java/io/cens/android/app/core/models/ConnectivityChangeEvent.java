/*
 * Carries one mutable flag telling whether a network connection exists.
 */
package io.cens.android.app.core.models;

public class ConnectivityChangeEvent {
    public boolean hasConnection;

    public ConnectivityChangeEvent(boolean hasConnection) {
        this.hasConnection = hasConnection;
    }
}
