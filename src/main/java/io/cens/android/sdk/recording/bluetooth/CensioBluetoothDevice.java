/*
 * Holds the name and address shared by every Bluetooth device wrapper. The constructor normalises
 * both, and equality, hashing and the Parcel layout are defined here; subclasses extend them by
 * adding their own fields after these.
 */
package io.cens.android.sdk.recording.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Base class for Bluetooth devices (ACL or LE).
 */
public abstract class CensioBluetoothDevice implements Parcelable {
    private final String name;
    private final String address;

    /* package */ CensioBluetoothDevice(String name, String address) {
        // A null or empty name becomes "", so a device built this way never holds a null name.
        this.name = TextUtils.isEmpty(name) ? "" : name;
        // Upper-casing with Locale.US makes addresses that differ only in letter case equal, so
        // "aa:bb" and "AA:BB" match. A null address throws here.
        this.address = address.toUpperCase(Locale.US);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "CensioBluetoothDevice{"
        + "mName='" + name + '\''
        + ", mAddress='" + address + '\''
        + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CensioBluetoothDevice)) {
            return false;
        }

        CensioBluetoothDevice that = (CensioBluetoothDevice) o;

        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        return address != null ? address.equals(that.address) : that.address == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (address != null ? address.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the name, then the address. The Parcel constructor reads them in that order, and
        // subclasses write their fields after these.
        dest.writeString(this.name);
        dest.writeString(this.address);
    }

    /**
     * Takes values from the Parcel as they are, without the normalisation the other constructor
     * applies.
     */
    protected CensioBluetoothDevice(Parcel in) {
        this.name = in.readString();
        this.address = in.readString();
    }

}
