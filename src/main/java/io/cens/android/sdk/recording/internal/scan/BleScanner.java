/*
 * Runs Bluetooth LE scans in short windows and turns their results into BluetoothPoint samples.
 * startScan starts the system scan and posts two tasks on the RecordingManager handler: a
 * 10-second timeout and a 5-minute restart. The timeout ends the window, and the restart calls
 * startScan again, which posts both tasks anew, so scanning runs about 10 seconds in every 5
 * minutes. The scanning flag is shared by startScan, stopScan and the timeout. Each result is
 * stamped and published against the settings from the sticky SettingsEvent.
 */
package io.cens.android.sdk.recording.internal.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.text.format.DateUtils;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.bluetooth.BluetoothDeviceFactory;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.SettingsEvent;
import io.cens.android.sdk.recording.internal.tracking.BluetoothPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleScanner extends ScanCallback implements ScanController {
    private static final String TAG = "BLEScanner";
    /**
     * True from a successful startScan until the timeout or stopScan clears it; while it is set,
     * startScan does nothing.
     */
    private boolean scanning = false;
    private final Runnable restartScanRunnable = new RestartScan();
    private final Runnable timeoutRunnable = new ScanTimeout();

    BleScanner() {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startScan() {
        // When the adapter or LE scanner is missing nothing is posted, so a restart that lands
        // while Bluetooth is off ends the cycle until startScan is called again.
        if (!scanning && BluetoothAdapter.getDefaultAdapter() != null &&
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner() != null) {
            Logger.d(TAG, "Initiating scan.");
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(this);
            // For example, a scan started at 0 s is stopped at 10 s by the timeout, and at 300 s
            // the restart calls startScan, which posts both tasks again.
            RecordingManager.getInstance().getHandler().postDelayed(restartScanRunnable,
                                                                    5 * DateUtils.MINUTE_IN_MILLIS);
            RecordingManager.getInstance().getHandler().postDelayed(timeoutRunnable, 10 * DateUtils.SECOND_IN_MILLIS);
            scanning = true;
        }
    }

    /**
     * Both posts are removed before stopping, also between scan windows, so no timeout or restart
     * fires after an explicit stop. Pending batched results are flushed before stopScan, so they
     * are delivered rather than lost. With Bluetooth off the LE scanner is gone and the scan has
     * already ended, so only the posts and the flag are cleared.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stopScan() {
        RecordingManager.getInstance().getHandler().removeCallbacks(restartScanRunnable);
        RecordingManager.getInstance().getHandler().removeCallbacks(timeoutRunnable);
        if (scanning) {
            Logger.d(TAG, "Stopping scan.");
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter() != null ?
                                         BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner() : null;
            if (scanner != null) {
                scanner.flushPendingScanResults(this);
                scanner.stopScan(this);
            }
            scanning = false;
        }
    }

    @Override
    public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
        super.onScanResult(callbackType, result);
        TrackingStatefulContext sink = getScanSink();
        // Results that arrive while the sticky settings carry no value are dropped without being
        // reported.
        if (sink != null) {
            reportScanResult(sink, result);
        }
    }

    @Override
    public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
        super.onBatchScanResults(results);
        TrackingStatefulContext sink = getScanSink();
        if (sink != null) {
            for (android.bluetooth.le.ScanResult result : results) {
                reportScanResult(sink, result);
            }
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        // A failed scan is closed like a timed-out window, so the flag clears while the restart
        // stays posted and the next restart retries.
        timeoutRunnable.run();
    }

    private TrackingStatefulContext getScanSink() {
        return RecordingManager.getInstance().getEventBus().getStickyEvent(SettingsEvent.class).settings;
    }

    /**
     * The device is built from its name, its address and the raw advertisement bytes (null when
     * there is no scan record), then published with its RSSI and a timestamp.
     */
    private static void reportScanResult(TrackingStatefulContext sink, android.bluetooth.le.ScanResult scanResult) {
        BluetoothPoint.publish(
                BluetoothDeviceFactory.create(scanResult.getDevice().getName(), scanResult.getDevice().getAddress(),
                                              scanResult.getScanRecord() != null ? scanResult.getScanRecord()
                                                                                             .getBytes() : null),
                computeScanTimestamp(sink, scanResult), scanResult.getRssi(), sink);
    }

    /**
     * For example, a reference time of 1000000 ms and a timestamp of 5000000000 ns give 1005000
     * ms.
     */
    private static long computeScanTimestamp(TrackingStatefulContext sink, android.bluetooth.le.ScanResult scanResult) {
        // The scanner reports nanoseconds; convert to milliseconds and offset by the reference time.
        return sink.getReferenceTimeMs() + (scanResult.getTimestampNanos() / 1000000);
    }

    /**
     * Unlike stopScan, this leaves restartScanRunnable posted, so the periodic cycle keeps going.
     * The flag is cleared even with Bluetooth off (no LE scanner), so the restart can start again.
     */
    private class ScanTimeout implements Runnable {
        @Override
        public void run() {
            if (scanning) {
                Logger.d(TAG, "Scan timeout.");
                BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter() != null ?
                                             BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner() : null;
                if (scanner != null) {
                    scanner.flushPendingScanResults(BleScanner.this);
                    scanner.stopScan(BleScanner.this);
                }
                scanning = false;
            }
        }
    }

    /**
     * Rearms the cycle only when startScan passes its guard, because startScan is what posts the
     * next timeout and restart.
     */
    private class RestartScan implements Runnable {
        @Override
        public void run() {
            startScan();
        }
    }
}
