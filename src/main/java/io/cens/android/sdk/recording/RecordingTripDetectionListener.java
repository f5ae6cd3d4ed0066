package io.cens.android.sdk.recording;

import io.cens.android.sdk.core.annotations.Experimental;

/**
 * Listener for trip detection.
 */
@Experimental
public interface RecordingTripDetectionListener {

    /**
     * A trip has started.
     */
    void onStarted();

    /**
     * A trip has ended.
     */
    void onEnded();
}
