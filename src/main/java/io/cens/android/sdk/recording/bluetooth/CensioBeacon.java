/*
 * Holds an iBeacon's UUID, major and minor on top of the name and address kept by the BLE base
 * class, and carries them through equality, hashing, string form and Parcel round trips. Each
 * override first delegates to the superclass and then handles the three beacon fields, so the
 * parent's state always comes first. Writing to and reading from a Parcel must keep the same
 * order: parent fields, then uuid, major, minor.
 */
package io.cens.android.sdk.recording.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import io.cens.android.sdk.core.annotations.Beta;

/**
 * Wrapper class for Bluetooth iBeacons.
 *
 * This class encapsulates the following parameters:
 * UUID - String, the beacon UUID.
 * Major - Integer defined as follows, relative to the iBeacon prefix:
 *      @code major = 256 × byte[20] + byte[21]
 * Minor - Integer defined as follows, relative to the iBeacon prefix:
 *      @code minor = 256 × byte[22] + byte[23]
 */
@Beta
public class CensioBeacon extends CensioBleDevice implements Parcelable {
    /**
     * When built by BluetoothDeviceFactory this is a hyphenated hex string grouped 8-4-4-4-12. It
     * may be null, which equals and hashCode allow for.
     */
    private final String uuid;
    /**
     * When built by BluetoothDeviceFactory this is an unsigned 16-bit value from two big-endian
     * bytes, 0 to 65535; for example, bytes 0x01 0x02 give 256 + 2 = 258. Minor is built the same
     * way from the next two bytes.
     */
    private final int major;
    private final int minor;

    /* package */ CensioBeacon(String name, String address, String uuid, int major, int minor) {
        super(name, address);
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    public String getUUID() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public String toString() {
        return "CensioBeacon{"
        + "mUUID='" + uuid + '\''
        + ", mMajor=" + major
        + ", mMinor=" + minor
        + "} "
        + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Runs before super.equals so the cast below cannot fail.
        if (!(o instanceof CensioBeacon)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        CensioBeacon beacon = (CensioBeacon) o;

        if (major != beacon.major) {
            return false;
        }
        if (minor != beacon.minor) {
            return false;
        }
        // Two null UUIDs count as equal, matching hashCode, which uses 0 for a null uuid.
        return uuid != null ? uuid.equals(beacon.uuid) : beacon.uuid == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        result = 31 * result + major;
        result = 31 * result + minor;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor below reads in exactly this order, so reordering either side
        // shifts every following value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.uuid);
        dest.writeInt(this.major);
        dest.writeInt(this.minor);
    }

    protected CensioBeacon(Parcel in) {
        super(in);
        this.uuid = in.readString();
        this.major = in.readInt();
        this.minor = in.readInt();
    }

    /**
     * Android's Parcelable mechanism uses this static CREATOR to rebuild CensioBeacon objects and
     * arrays from a Parcel.
     */
    public static final Creator<CensioBeacon> CREATOR = new Creator<CensioBeacon>() {
        @Override
        public CensioBeacon createFromParcel(Parcel source) {
            return new CensioBeacon(source);
        }

        @Override
        public CensioBeacon[] newArray(int size) {
            return new CensioBeacon[size];
        }
    };
}
