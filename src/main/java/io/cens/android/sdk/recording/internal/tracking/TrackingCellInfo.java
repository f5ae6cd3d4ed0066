/*
 * Records one cellular measurement: a sensor type, a timestamp and radio fields for several
 * network kinds, assembled through the nested Builder. The Builder starts every optional field at
 * a sentinel, either -1 or Integer.MAX_VALUE, and a setter replaces it; the private constructor
 * then copies the values into final fields. Readers must compare a value against its sentinel to
 * tell an unset field from a measured one. The built object has no setters, and its equals and
 * hashCode walk the timestamp and radio fields in the same order.
 */
package io.cens.android.sdk.recording.internal.tracking;

public class TrackingCellInfo {
    /**
     * Sensor type passed to the Builder constructor and fixed from then on.
     */
    private final TrackingPoint.SensorType type;
    /**
     * Timestamp as a double, so fractional values are kept; it is required by the Builder and has
     * no default.
     */
    private final double timeUnixEpoch;
    private final int rssi;
    private final int baseId;
    private final int ecio;
    private final int evdoEcio;
    private final int evdoRssi;
    /**
     * CDMA coordinates are stored as ints; the getters widen them to double.
     */
    private final int cdmaLatitude;
    private final int cdmaLongitude;
    private final int networkId;
    private final int snr;
    private final int systemId;
    private final int cid;
    private final int mcc;
    private final int mnc;
    private final int earfcn;
    private final int pci;
    private final int tac;
    private final int timingAdvance;
    private final int lac;
    private final int psc;
    private final int arfcn;
    private final int bsic;
    private final int uarfcn;

    /**
     * Copies every builder value, so setter calls made on the Builder after build do not change an
     * instance already built, and one Builder can produce several instances.
     */
    private TrackingCellInfo(Builder builder) {
        type = builder.type;
        timeUnixEpoch = builder.timeUnixEpoch;
        rssi = builder.rssi;
        baseId = builder.baseId;
        ecio = builder.ecio;
        evdoEcio = builder.evdoEcio;
        evdoRssi = builder.evdoRssi;
        cdmaLatitude = builder.cdmaLatitude;
        cdmaLongitude = builder.cdmaLongitude;
        networkId = builder.networkId;
        snr = builder.snr;
        systemId = builder.systemId;
        cid = builder.cid;
        mcc = builder.mcc;
        mnc = builder.mnc;
        earfcn = builder.earfcn;
        pci = builder.pci;
        tac = builder.tac;
        timingAdvance = builder.timingAdvance;
        lac = builder.lac;
        psc = builder.psc;
        arfcn = builder.arfcn;
        bsic = builder.bsic;
        uarfcn = builder.uarfcn;
    }

    public TrackingPoint.SensorType getType() {
        return type;
    }

    public int getRssi() {
        return rssi;
    }

    public int getBaseId() {
        return baseId;
    }

    public int getEcio() {
        return ecio;
    }

    public int getEvdoEcio() {
        return evdoEcio;
    }

    public int getEvdoRssi() {
        return evdoRssi;
    }

    /**
     * Widens the stored int to double; the unset sentinel Integer.MAX_VALUE comes back as
     * 2147483647.0, so compare against that value to detect an unset coordinate.
     */
    public double getCdmaLatitude() {
        return cdmaLatitude;
    }

    public double getCdmaLongitude() {
        return cdmaLongitude;
    }

    public int getNetworkId() {
        return networkId;
    }

    public int getSnr() {
        return snr;
    }

    public int getSystemId() {
        return systemId;
    }

    @Override
    public String toString() {
        return "TrackingCellInfo{" +
                "timeUnixEpoch=" + timeUnixEpoch +
                ", rssi=" + rssi +
                ", baseId=" + baseId +
                ", ecio=" + ecio +
                ", evdoEcio=" + evdoEcio +
                ", evdoRssi=" + evdoRssi +
                ", cdmaLatitude=" + cdmaLatitude +
                ", cdmaLongitude=" + cdmaLongitude +
                ", networkId=" + networkId +
                ", snr=" + snr +
                ", systemId=" + systemId +
                ", cid=" + cid +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", earfcn=" + earfcn +
                ", pci=" + pci +
                ", tac=" + tac +
                ", timingAdvance=" + timingAdvance +
                ", lac=" + lac +
                ", psc=" + psc +
                ", arfcn=" + arfcn +
                ", bsic=" + bsic +
                ", uarfcn=" + uarfcn +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class match rather than instanceof, so a subclass instance never equals a
        // TrackingCellInfo.
        if (o == null || getClass() != o.getClass()) return false;

        TrackingCellInfo that = (TrackingCellInfo) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
        // bit-based hashing below.
        if (Double.compare(that.timeUnixEpoch, timeUnixEpoch) != 0) return false;
        if (rssi != that.rssi) return false;
        if (baseId != that.baseId) return false;
        if (ecio != that.ecio) return false;
        if (evdoEcio != that.evdoEcio) return false;
        if (evdoRssi != that.evdoRssi) return false;
        // The int coordinates are widened to double here, which gives the same outcome as
        // comparing the ints directly.
        if (Double.compare(that.cdmaLatitude, cdmaLatitude) != 0) return false;
        if (Double.compare(that.cdmaLongitude, cdmaLongitude) != 0) return false;
        if (networkId != that.networkId) return false;
        if (snr != that.snr) return false;
        if (systemId != that.systemId) return false;
        if (cid != that.cid) return false;
        if (mcc != that.mcc) return false;
        if (mnc != that.mnc) return false;
        if (earfcn != that.earfcn) return false;
        if (pci != that.pci) return false;
        if (tac != that.tac) return false;
        if (timingAdvance != that.timingAdvance) return false;
        if (lac != that.lac) return false;
        if (psc != that.psc) return false;
        if (arfcn != that.arfcn) return false;
        if (bsic != that.bsic) return false;
        return uarfcn == that.uarfcn;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // A double is folded into an int by XORing the high and low 32 bits of its raw bit
        // pattern, consistent with Double.compare in equals.
        temp = Double.doubleToLongBits(timeUnixEpoch);
        result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + rssi;
        result = 31 * result + baseId;
        result = 31 * result + ecio;
        result = 31 * result + evdoEcio;
        result = 31 * result + evdoRssi;
        // The int coordinate is widened to double before taking its bits, so equal ints still give
        // equal hash contributions.
        temp = Double.doubleToLongBits(cdmaLatitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(cdmaLongitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + networkId;
        result = 31 * result + snr;
        result = 31 * result + systemId;
        result = 31 * result + cid;
        result = 31 * result + mcc;
        result = 31 * result + mnc;
        result = 31 * result + earfcn;
        result = 31 * result + pci;
        result = 31 * result + tac;
        result = 31 * result + timingAdvance;
        result = 31 * result + lac;
        result = 31 * result + psc;
        result = 31 * result + arfcn;
        result = 31 * result + bsic;
        result = 31 * result + uarfcn;
        return result;
    }

    /**
     * Collects values through setters that each return this builder, so calls can be chained;
     * build can be called repeatedly and each call makes a fresh instance from the current values.
     */
    public static class Builder {
        private final TrackingPoint.SensorType type;
        private final double timeUnixEpoch;

        /**
         * Measured values default to Integer.MAX_VALUE and identifier-like values (baseId,
         * systemId, networkId, cid, mcc, mnc, pci, tac, lac, psc) default to -1; these sentinels
         * survive into the built object unless a setter overwrites them.
         */
        private int rssi = Integer.MAX_VALUE;
        private int baseId = -1;
        private int cdmaLatitude = Integer.MAX_VALUE;
        private int cdmaLongitude = Integer.MAX_VALUE;
        private int systemId = -1;
        private int networkId = -1;
        private int ecio = Integer.MAX_VALUE;
        private int evdoEcio = Integer.MAX_VALUE;
        private int evdoRssi = Integer.MAX_VALUE;
        private int snr = Integer.MAX_VALUE;
        private int cid = -1;
        private int earfcn = Integer.MAX_VALUE;
        private int mcc = -1;
        private int mnc = -1;
        private int pci = -1;
        private int tac = -1;
        private int timingAdvance = Integer.MAX_VALUE;
        private int lac = -1;
        private int psc = -1;
        private int arfcn = Integer.MAX_VALUE;
        private int bsic = Integer.MAX_VALUE;
        private int uarfcn = Integer.MAX_VALUE;

        /**
         * Type and timestamp are fixed here and cannot be changed later; neither is checked.
         */
        public Builder(TrackingPoint.SensorType type, double timeUnixEpoch) {
            this.type = type;
            this.timeUnixEpoch = timeUnixEpoch;
        }

        /**
         * No setter validates its input, and passing a field's own sentinel is indistinguishable
         * from never calling the setter.
         */
        public Builder setRssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        public Builder setBaseId(int baseId) {
            this.baseId = baseId;
            return this;
        }

        public Builder setEcio(int ecio) {
            this.ecio = ecio;
            return this;
        }

        public Builder setEvdoEcio(int evdoEcio) {
            this.evdoEcio = evdoEcio;
            return this;
        }

        public Builder setEvdoRssi(int evdoRssi) {
            this.evdoRssi = evdoRssi;
            return this;
        }

        /**
         * Takes an int even though the matching getter returns a double.
         */
        public Builder setCdmaLatitude(int cdmaLatitude) {
            this.cdmaLatitude = cdmaLatitude;
            return this;
        }

        public Builder setCdmaLongitude(int cdmaLongitude) {
            this.cdmaLongitude = cdmaLongitude;
            return this;
        }

        public Builder setNetworkId(int networkId) {
            this.networkId = networkId;
            return this;
        }

        public Builder setSnr(int snr) {
            this.snr = snr;
            return this;
        }

        public Builder setSystemId(int systemId) {
            this.systemId = systemId;
            return this;
        }

        public Builder setCid(int cid) {
            this.cid = cid;
            return this;
        }

        public Builder setMcc(int mcc) {
            this.mcc = mcc;
            return this;
        }

        public Builder setMnc(int mnc) {
            this.mnc = mnc;
            return this;
        }

        public Builder setPci(int pci) {
            this.pci = pci;
            return this;
        }

        public Builder setTac(int tac) {
            this.tac = tac;
            return this;
        }

        public Builder setTimingAdvance(int timingAdvance) {
            this.timingAdvance = timingAdvance;
            return this;
        }

        public Builder setLac(int lac) {
            this.lac = lac;
            return this;
        }

        public Builder setPsc(int psc) {
            this.psc = psc;
            return this;
        }


        /**
         * Snapshots the builder's current values into a new immutable instance.
         */
        public TrackingCellInfo build() {
            return new TrackingCellInfo(this);
        }
    }
}
