/*
 * Implements ScanController with both calls ignored; ScannerFactory returns it below Lollipop or
 * when there is no Bluetooth adapter.
 */
package io.cens.android.sdk.recording.internal.scan;

public class NoOpScanner implements ScanController {
    @Override
    public void startScan() {
        // No operation.
    }

    @Override
    public void stopScan() {
        // No operation.
    }
}
