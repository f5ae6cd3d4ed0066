package io.cens.android.sdk.recording.internal.scan;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

/**
 * ScannerFactory constructs the proper Bluetooth scanning class for the
 * Android platform on which we are running.
 */
public class ScannerFactory {

    /**
     * BluetoothLeScanner needs API 21. A device without an adapter also gets the no-op scanner, so
     * callers always receive a non-null controller.
     */
    public static ScanController create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
            BluetoothAdapter.getDefaultAdapter() != null) {
            return new BleScanner();
        }
        else {
            return new NoOpScanner();
        }
    }
}
