/*
 * Represents a Bluetooth LE device with only the name and address of its base class.
 * BluetoothDeviceFactory returns it when the advertisement data holds no iBeacon frame, and
 * CensioBeacon extends it.
 */
package io.cens.android.sdk.recording.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import io.cens.android.sdk.core.annotations.Beta;

/**
 * Base class for Bluetooth LE devices. Do not use directly, @see CensioBeacon.
 */
@Beta
public class CensioBleDevice extends CensioBluetoothDevice implements Parcelable {

    /* package */ CensioBleDevice(String name, String address) {
        super(name, address);
    }

    /**
     * Reads only the parent's fields, because this type writes nothing of its own.
     */
    protected CensioBleDevice(Parcel in) {
        super(in);
    }

    public static final Creator<CensioBleDevice> CREATOR = new Creator<CensioBleDevice>() {
        @Override
        public CensioBleDevice createFromParcel(Parcel source) {
            return new CensioBleDevice(source);
        }

        @Override
        public CensioBleDevice[] newArray(int size) {
            return new CensioBleDevice[size];
        }
    };
}
