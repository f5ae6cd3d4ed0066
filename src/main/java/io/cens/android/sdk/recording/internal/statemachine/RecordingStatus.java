/*
 * Lists three recording statuses: recording, stopped and fatal error.
 */
package io.cens.android.sdk.recording.internal.statemachine;

public enum RecordingStatus {
        RECORDING, STOPPED, FATAL_ERROR
}
