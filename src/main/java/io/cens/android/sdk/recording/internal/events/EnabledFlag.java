/*
 * Immutable holder of one boolean enabled flag, fixed at construction.
 */
package io.cens.android.sdk.recording.internal.events;

public final class EnabledFlag {
    public final boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
