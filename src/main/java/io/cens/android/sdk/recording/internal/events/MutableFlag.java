/*
 * Holder of one writable boolean, false until a caller sets it.
 */
package io.cens.android.sdk.recording.internal.events;

public final class MutableFlag {
    public boolean enabled;
}
