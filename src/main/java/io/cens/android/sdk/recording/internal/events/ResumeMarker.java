/*
 * Field-less event type; its class alone is what identifies it.
 */
package io.cens.android.sdk.recording.internal.events;

public final class ResumeMarker {
}
