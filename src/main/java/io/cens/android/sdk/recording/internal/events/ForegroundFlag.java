/*
 * Immutable holder of one boolean foreground flag, set at construction.
 */
package io.cens.android.sdk.recording.internal.events;

public final class ForegroundFlag {
    public final boolean foreground;

    public ForegroundFlag(boolean foreground) {
        this.foreground = foreground;
    }
}
