package io.cens.android.sdk.recording.bluetooth;

import io.cens.android.sdk.core.internal.utils.Check;
import io.cens.android.sdk.core.internal.utils.MathUtils;
import io.cens.android.sdk.recording.internal.tracking.BluetoothBeacon;

/**
 * Class providing a series of helper methods to instantiate the appropriate CensioBluetoothDevice
 * type according to the parameters given.
 */
public final class BluetoothDeviceFactory {

    /**
     * Creates a BT ACL device instance.
     * @param name the friendly name of the device
     * @param address the MAC address of the device
     * @param deviceClass the device class (determines its capabilities)
     * @return the newly created device instance
     */
    public static CensioBluetoothDevice create(String name, String address, int deviceClass) {
        // An empty or null name is accepted and becomes "" in the base constructor.
        Check.notNullOrEmpty(address, "address");
        return new CensioClassicBluetoothDevice(name, address, deviceClass);
    }

    /**
     * Creates a Bluetooth LE device instance, or an iBeacon instance if the raw BLE beacon data
     * indicates that it is such an iBeacon.
     * @param name the friendly name of the device, or null
     * @param address the MAC address of the device
     * @param scanRecord the advertisement data of the device
     * @return the newly created device instance
     */
    public static CensioBluetoothDevice create(String name, String address, byte[] scanRecord) {
        Check.notNullOrEmpty(address, "address");

        // A null or short scanRecord has no iBeacon data and yields a plain CensioBleDevice.
        BluetoothBeacon beaconParams = parseBeacon(scanRecord);

        if (null != beaconParams) {
            return new CensioBeacon(name, address, beaconParams.uuid, beaconParams.major, beaconParams.minor);
        } else {
            return new CensioBleDevice(name, address);
        }
    }

    /**
     * Returns null unless the prefix sits at offsets 4 to 9 and the full beacon payload fits after
     * it.
     */
    private static BluetoothBeacon parseBeacon(byte[] data) {
        // More than 8 bytes keeps the prefix probe in bounds: the last probe (index 5) reads
        // data[8].
        if (data != null && data.length > 8) {
            int index = 2;
            boolean found = false;

            // Look for the iBeacon prefix (0x02 0x15) near the start of the advertisement data.
            while ((index <= 5) && (!found)) {
                byte firstByte = (byte) (data[(index + 2)] & 0xFF);
                byte secondByte = (byte) (data[(index + 3)] & 0xFF);
                if ((firstByte == 2) && (secondByte == 21)) {
                    found = true;
                } else {
                    index += 1;
                }
            }
            // The payload ends at index + 23: prefix at +2..+3, UUID at +4..+19, major at
            // +20..+21, minor at +22..+23. With index 5, at least 29 bytes are required.
            if (found && data.length >= index + 24) {
                byte[] uuidBytes = new byte[16];
                System.arraycopy(data, index + 4, uuidBytes, 0, 16);

                String hexString = MathUtils.toHex(uuidBytes);

                // The slicing expects 32 hex characters (two per UUID byte), grouped 8-4-4-4-12 as
                // in the usual UUID text form.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(hexString.substring(0, 8));
                stringBuilder.append("-");
                stringBuilder.append(hexString.substring(8, 12));
                stringBuilder.append("-");
                stringBuilder.append(hexString.substring(12, 16));
                stringBuilder.append("-");
                stringBuilder.append(hexString.substring(16, 20));
                stringBuilder.append("-");
                stringBuilder.append(hexString.substring(20, 32));

                String beaconUUID = stringBuilder.toString();

                // Big-endian unsigned 16-bit value, range 0 to 65535. The & 0xFF stops sign
                // extension, so bytes 0x01 0x02 give 258.
                int beaconMajor = (data[(index + 20)] & 0xFF) * 256 + (data[(index + 21)] & 0xFF);

                int beaconMinor = (data[(index + 22)] & 0xFF) * 256 + (data[(index + 23)] & 0xFF);

                return new BluetoothBeacon(beaconUUID, beaconMajor, beaconMinor);
            }
        }

        return null;
    }

}
