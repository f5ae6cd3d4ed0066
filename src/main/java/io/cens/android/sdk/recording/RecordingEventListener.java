/*
 * Declares one callback, onTriggered, with no arguments and no result.
 */
package io.cens.android.sdk.recording;

public interface RecordingEventListener {

    void onTriggered();
}
