/*
 * Wraps a classic ACL Bluetooth device and adds an integer device class to the base name and
 * address. BluetoothDeviceFactory builds it from a name, an address and a class value. The device
 * class takes part in equality, hashing, the string form and the Parcel layout, always after the
 * base class's fields.
 */
package io.cens.android.sdk.recording.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import io.cens.android.sdk.core.annotations.Beta;

/**
 * Wrapper class for Bluetooth ACL devices.
 */
@Beta
public class CensioClassicBluetoothDevice extends CensioBluetoothDevice implements Parcelable {
    /**
     * Raw class value as passed to the factory; it is stored unchanged and not decoded here.
     */
    private final int deviceClass;

    /* package */ CensioClassicBluetoothDevice(String name, String address, int deviceClass) {
        super(name, address);
        this.deviceClass = deviceClass;
    }

    public int getDeviceClass() {
        return deviceClass;
    }

    @Override
    public String toString() {
        return "CensioClassicBluetoothDevice{"
        + "mDeviceClass=" + deviceClass
        + "} "
        + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CensioClassicBluetoothDevice)) {
            return false;
        }
        // Name and address must match before the device class is compared at all.
        if (!super.equals(o)) {
            return false;
        }

        CensioClassicBluetoothDevice that = (CensioClassicBluetoothDevice) o;

        return deviceClass == that.deviceClass;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the device class into the base hash with the usual multiplier of 31, which keeps
        // it consistent with equals, since equals compares both.
        result = 31 * result + deviceClass;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first, so the Parcel constructor has to call super(in) before it
        // reads this int.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.deviceClass);
    }

    protected CensioClassicBluetoothDevice(Parcel in) {
        super(in);
        this.deviceClass = in.readInt();
    }

    public static final Creator<CensioClassicBluetoothDevice> CREATOR = new Creator<CensioClassicBluetoothDevice>() {
        @Override
        public CensioClassicBluetoothDevice createFromParcel(Parcel source) {
            return new CensioClassicBluetoothDevice(source);
        }

        @Override
        public CensioClassicBluetoothDevice[] newArray(int size) {
            return new CensioClassicBluetoothDevice[size];
        }
    };
}
