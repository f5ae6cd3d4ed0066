package io.cens.android.sdk.recording.internal.scan;

/**
 * The shown implementations ignore a start while scanning and a stop while idle.
 */
public interface ScanController {
    /**
     * Initiates a new BLE scan
     */
    void startScan();

    /**
     * Stops a running BLE scan, if applicable.
     */
    void stopScan();
}
