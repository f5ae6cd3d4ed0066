/*
 * Field-less event type; only its class distinguishes it from others.
 */
package io.cens.android.sdk.recording.internal.events;

public final class ShutdownMarker {
}
