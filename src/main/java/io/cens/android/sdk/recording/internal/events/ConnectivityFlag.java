/*
 * Immutable holder of one boolean ready flag set at construction.
 */
package io.cens.android.sdk.recording.internal.events;

public final class ConnectivityFlag {
    public final boolean ready;

    public ConnectivityFlag(boolean ready) {
        this.ready = ready;
    }
}
