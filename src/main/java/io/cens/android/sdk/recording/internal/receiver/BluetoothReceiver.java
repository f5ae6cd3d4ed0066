package io.cens.android.sdk.recording.internal.receiver;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.BluetoothConnection;

/**
 * Broadcast Receiver that gets notified when the Bluetooth adapter state or device connections change.
 */
public class BluetoothReceiver extends PermissionReceiver {
    public BluetoothReceiver() {
        // Run on a different thread.
        super(RecordingManager.getInstance().getTrackingHandler().getBackingHandler(), Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the adapter state has changed, post status.
        if (TextUtils.equals(intent.getAction(), BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // An adapter state change refreshes the overall status and posts no connection event.
            RecordingManager.getInstance().postStatus();
        } else {
            // If we're not changing state, we're either connected or not connected.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Connected is true only for ACL_CONNECTED, so ACL_DISCONNECTED reports false.
            RecordingManager.getInstance().getEventBus().postSticky(new BluetoothConnection(
                intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED), device));
        }
    }

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter() {{
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        }};
    }
}
