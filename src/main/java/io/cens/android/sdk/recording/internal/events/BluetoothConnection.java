/*
 * Immutable holder pairing a connected flag with the BluetoothDevice it concerns; the device
 * reference is stored as passed.
 */
package io.cens.android.sdk.recording.internal.events;

import android.bluetooth.BluetoothDevice;

public final class BluetoothConnection {
    public final boolean connected;
    public final BluetoothDevice device;

    public BluetoothConnection(boolean connected, BluetoothDevice device) {
        this.connected = connected;
        this.device = device;
    }
}
