/*
 * Immutable holder of one boolean active flag, set at construction.
 */
package io.cens.android.sdk.recording.internal.events;

public final class TrackingState {
    public final boolean active;

    public TrackingState(boolean active) {
        this.active = active;
    }
}
