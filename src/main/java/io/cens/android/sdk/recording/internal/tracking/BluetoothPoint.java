/*
 * Wraps a seen Bluetooth device with its signal strength and a flag saying whether its address is
 * among the addresses saved in the recording preferences, and turns it into a tracking point
 * posted on the recording event bus. The static publish method builds the point, looks the address
 * up through isKnownDevice, chooses a sensor type from the device's runtime class and posts only
 * when one of three device kinds matched. The instance itself is immutable and compares by device,
 * signal strength and flag.
 */
package io.cens.android.sdk.recording.internal.tracking;

import android.text.TextUtils;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.bluetooth.CensioBeacon;
import io.cens.android.sdk.recording.bluetooth.CensioBleDevice;
import io.cens.android.sdk.recording.bluetooth.CensioBluetoothDevice;
import io.cens.android.sdk.recording.bluetooth.CensioClassicBluetoothDevice;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;

/**
 * A structure to help wrap Bluetooth device information inside a tracking point.
 */
public class BluetoothPoint {
    private static String TAG = "BluetoothPoint";

    private final CensioBluetoothDevice device;
    private final int rssi;
    /**
     * Set by publish from the saved-address lookup; callers of the public constructor supply it
     * directly.
     */
    private final boolean tagged;

    public BluetoothPoint(final CensioBluetoothDevice device, final int rssi, final boolean tagged) {
        this.device = device;
        this.rssi = rssi;
        this.tagged = tagged;
    }

    public CensioBluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean getTagged() {
        return tagged;
    }

    @Override
    public String toString() {
        return "BluetoothPoint{" +
                "mDevice=" + device +
                ", mRssi=" + rssi +
                ", mTagged=" + tagged +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BluetoothPoint)) return false;

        BluetoothPoint that = (BluetoothPoint) o;

        if (rssi != that.rssi) return false;
        if (tagged != that.tagged) return false;
        // A null device equals only another null device, after signal strength and flag already
        // matched.
        return device != null ? device.equals(that.device) : that.device == null;

    }

    @Override
    public int hashCode() {
        // A null device contributes 0; signal strength and the flag (as 1 or 0) are folded in with
        // multiplier 31.
        int result = device != null ? device.hashCode() : 0;
        result = 31 * result + rssi;
        result = 31 * result + (tagged ? 1 : 0);
        return result;
    }

    /**
     * Posts a tracking point for the device; devices of an unknown kind are ignored.
     */
    public static void publish(final CensioBluetoothDevice device, final long timestampMs, final int rssi, final TrackingStatefulContext trackingContext) {
        // The saved-address lookup runs before the type check, so it happens even for a device
        // that is then ignored.
        BluetoothPoint point = new BluetoothPoint(device, rssi, isKnownDevice(device));
        TrackingPoint.SensorType sensorType = null;
        // The checks run in order beacon, BLE, classic and the first match wins; a null device
        // fails every instanceof and leaves the type null.
        if (device instanceof CensioBeacon)
            sensorType = TrackingPoint.SensorType.BEACON;
        else if (device instanceof CensioBleDevice)
            sensorType = TrackingPoint.SensorType.BLE;
        else if (device instanceof CensioClassicBluetoothDevice)
            sensorType = TrackingPoint.SensorType.BLUETOOTH;
        // Devices of any other kind leave sensorType null and nothing is built or posted.
        if (sensorType != null) {
            Logger.d(TAG, "Publishing Bluetooth tracking point. type=%s point=\"%s\"", sensorType, point);
            TrackingPoint trackingPoint = new TrackingPoint.TrackingPointBuilder(sensorType, trackingContext, timestampMs)
                    .setBluetoothPoint(point)
                    .build();
            // The point reaches listeners only through the RecordingManager singleton's event bus,
            // wrapped in a LocationSampleEvent.
            RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(trackingPoint));
        }
    }

    /**
     * Scans the saved addresses one by one with TextUtils.equals, so a null on either side matches
     * only a null; an empty saved list marks every device as not known.
     */
    private static boolean isKnownDevice(final CensioBluetoothDevice device) {
        for (String address : RecordingManager.getInstance().getPreferences().getBluetoothAddresses()) {
            if (TextUtils.equals(address, device.getAddress())) {
                return true;
            }
        }
        return false;
    }
}
