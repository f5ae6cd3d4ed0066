/*
 * Identifies a Bluetooth beacon by its uuid, major and minor values and gives it value semantics,
 * so two instances holding the same three values are equal and hash alike, which makes them usable
 * as map keys or set members.
 */
package io.cens.android.sdk.recording.internal.tracking;

/**
 * A data structure identifying a Bluetooth beacon by its uuid, major and minor values.
 */
public class BluetoothBeacon {
    public final String uuid;
    public final int major;
    public final int minor;

    public BluetoothBeacon(String uuid, int major, int minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    @Override
    public String toString() {
        return "BluetoothBeacon{" +
                "uuid='" + uuid + '\'' +
                ", major=" + major +
                ", minor=" + minor +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BluetoothBeacon)) return false;

        BluetoothBeacon that = (BluetoothBeacon) o;

        if (major != that.major) return false;
        if (minor != that.minor) return false;
        // A null uuid equals only another null uuid, so beacons without a uuid can still be
        // compared.
        return uuid != null ? uuid.equals(that.uuid) : that.uuid == null;

    }

    @Override
    public int hashCode() {
        // A null uuid contributes 0, then each int is folded in with multiplier 31; for example a
        // null uuid with major 1 and minor 2 gives (0*31+1)*31+2 = 33.
        int result = uuid != null ? uuid.hashCode() : 0;
        result = 31 * result + major;
        result = 31 * result + minor;
        return result;
    }
}
