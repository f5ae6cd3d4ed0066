/*
 * Field-less event; FlowManager reacts to it by refetching the recording status.
 */
package io.cens.android.sdk.recording.internal.events;

public final class ScheduleChangedEvent {
}
