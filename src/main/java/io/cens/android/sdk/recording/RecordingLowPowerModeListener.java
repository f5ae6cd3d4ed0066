package io.cens.android.sdk.recording;

/**
 * Notifies the app when the service goes into low power/battery mode.
 */
public interface RecordingLowPowerModeListener {

    /**
     * Fired when the state of low power mode changes (whether it is entered or exited).
     *
     * @param lowPowerMode indicates whether the low power mode is enabled.
     */
    void onChanged(boolean lowPowerMode);
}
