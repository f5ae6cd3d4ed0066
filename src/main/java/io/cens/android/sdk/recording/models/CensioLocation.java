package io.cens.android.sdk.recording.models;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import io.cens.android.sdk.core.annotations.Experimental;
import io.cens.android.sdk.core.internal.utils.Check;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.core.models.IJSON;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A location point: the {@link android.location.Location} together with its time zone and battery level.
 */
@Experimental
public class CensioLocation implements Parcelable, IJSON {

    /**
     * Shared, not copied: getLocation() hands out this same instance and the copy constructor
     * reuses it, so a change to it shows up in every holder and in hashCode().
     */
    private final Location mLocation;

    private final TimeZone mTimeZone;
    private final float mBatteryLevel;

    public static class Builder {

        private final Location location;
        private final TimeZone timeZone;
        /**
         * -1 lies outside the 0 to 1 range that setBatteryLevel accepts, so a location built
         * without calling it carries -1.
         */
        private float batteryLevel = -1f;

        /**
         * Create a new builder for {@link CensioLocation}.
         *
         * @param location the location.
         * @param timeZone the time zone of the location.
         */
        public Builder(final Location location, final TimeZone timeZone) {
            // Both arguments are checked here, when the builder is created, so build() does no
            // validation of its own.
            Check.notNull(location, "location");
            Check.notNull(timeZone, "timeZone");
            this.location = location;
            this.timeZone = timeZone;
        }

        /**
         * Set the battery level for the {@link CensioLocation}.
         *
         * @param batteryLevel a float between 0 and 1 inclusive.
         * @return this builder object for chaining.
         */
        public Builder setBatteryLevel(final float batteryLevel) {
            // Both ends are allowed: 0.0 and 1.0 pass.
            Check.inRangeInclusive(batteryLevel, "batteryLevel", 0.0, 1.0);
            this.batteryLevel = batteryLevel;
            return this;
        }

        /**
         * Create a new {@link CensioLocation} from the builder.
         *
         * @return the newly created {@link CensioLocation} object.
         */
        public CensioLocation build() {
            return new CensioLocation(this);
        }

    }

    /**
     * This constructor is only reachable through Builder, so the battery level here is either -1
     * or within 0 to 1.
     */
    private CensioLocation(final Builder builder) {
        mLocation = builder.location;
        mTimeZone = builder.timeZone;
        mBatteryLevel = builder.batteryLevel;
    }

    /**
     * @param json JSONObject representation of CensioLocation.
     * @return The CensioLocation object from JSON data.
     */
    public static CensioLocation createFromJSON(final JSONObject json) throws JSONException {
        // Every key is required, because a missing one makes getDouble or getString throw
        // JSONException. Time is read in seconds since the epoch with a fraction, the form toJSON
        // writes, and "course" holds the bearing.
        return new CensioLocation(
                json.getDouble("latitude"),
                json.getDouble("longitude"),
                json.getDouble("altitude"),
                json.getDouble("accuracy"),
                json.getDouble("speed"),
                json.getDouble("course"),
                json.getDouble("battery_level"),
                json.getString("time_zone"),
                json.getDouble("time_unix_epoch")
        );
    }

    /**
     * Unlike the Builder, this path does not range-check the battery level. Accuracy, speed and
     * bearing are narrowed to float, so any extra double precision from the JSON is lost.
     */
    private CensioLocation(final double latitude, final double longitude, final double altitude,
                           final double accuracy, final double speed,
                           final double course, final double batteryLevel, final String timeZone,
                           final double timeUnixEpoch) {
        // The JSON carries no provider, so every parsed location gets the provider name "passive".
        mLocation = new Location("passive");
        mLocation.setLatitude(latitude);
        mLocation.setLongitude(longitude);
        mLocation.setAltitude(altitude);
        mLocation.setAccuracy((float) accuracy);
        mLocation.setSpeed((float) speed);
        mLocation.setBearing((float) course);
        mLocation.setTime(TimeUtils.getTimestampMs(timeUnixEpoch));
        mTimeZone = TimeUtils.getTimeZone(timeZone);
        mBatteryLevel = (float) batteryLevel;
    }

    /**
     * Creates a new instance with the same location, time zone and battery level as the given one.
     *
     * @param location the location to be copied.
     */
    public CensioLocation(final CensioLocation location) {
        // The copy shares the same Location and TimeZone objects with the original.
        Check.notNull(location, "location");
        mLocation = location.getLocation();
        mTimeZone = location.getTimeZone();
        mBatteryLevel = location.getBatteryLevel();
    }

    /**
     * Get the {@link Location} object.
     *
     * @return the location object.
     */
    public Location getLocation() {
        return mLocation;
    }

    /**
     * Get the time zone of the location.
     *
     * This time zone may be different than the local time zone determined by {@link TimeZone#getDefault()}
     *
     * @return the time zone of the location at that location point.
     */
    public TimeZone getTimeZone() {
        return mTimeZone;
    }

    /**
     * Get the battery level at the location point.
     *
     * @return the battery level.
     */
    public float getBatteryLevel() {
        return mBatteryLevel;
    }

    @Override
    public String toString() {
        return "CensioLocation{" +
                "mLocation=" + mLocation +
                ", mTimeZone=" + mTimeZone +
                ", mBatteryLevel=" + mBatteryLevel +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CensioLocation)) {
            return false;
        }

        // Float.compare below treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike
        // ==.
        final CensioLocation that = (CensioLocation) o;

        //noinspection RedundantIfStatement
        if (Float.compare(that.mBatteryLevel, mBatteryLevel) != 0
                || (mLocation != null ? !mLocation.equals(that.mLocation) : that.mLocation != null)
                || (mTimeZone != null ? !mTimeZone.equals(that.mTimeZone) : that.mTimeZone != null)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = mLocation != null ? mLocation.hashCode() : 0;
        result = 31 * result + (mTimeZone != null ? mTimeZone.hashCode() : 0);
        // Both +0.0f and -0.0f hash to 0 here, while equals() tells them apart. This only costs a
        // collision, because equal objects still get equal hashes.
        result = 31 * result + (mBatteryLevel != +0.0f ? Float.floatToIntBits(mBatteryLevel) : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the read order in CensioLocation(Parcel): location, then time
        // zone, then battery level.
        dest.writeParcelable(mLocation, 0);
        dest.writeSerializable(mTimeZone);
        dest.writeFloat(mBatteryLevel);
    }

    protected CensioLocation(final Parcel in) {
        // Location's class loader is needed to unmarshal the Parcelable location.
        mLocation = in.readParcelable(Location.class.getClassLoader());
        mTimeZone = (TimeZone) in.readSerializable();
        mBatteryLevel = in.readFloat();
    }

    public static final Creator<CensioLocation> CREATOR = new Creator<CensioLocation>() {
        @Override
        public CensioLocation createFromParcel(final Parcel source) {
            return new CensioLocation(source);
        }

        @Override
        public CensioLocation[] newArray(final int size) {
            return new CensioLocation[size];
        }
    };

    @Override
    public JSONObject toJSON() throws JSONException {
        final JSONObject result = new JSONObject();

        result.put("latitude", mLocation.getLatitude());
        result.put("longitude", mLocation.getLongitude());
        result.put("altitude", mLocation.getAltitude());
        result.put("accuracy", mLocation.getAccuracy());
        result.put("speed", mLocation.getSpeed());
        // The bearing is written under "course", the key that createFromJSON reads back into
        // setBearing.
        result.put("course", mLocation.getBearing());
        result.put("battery_level", mBatteryLevel);
        result.put("time_zone", TimeUtils.getSerializedTimeZone(mTimeZone));
        // Converts milliseconds to seconds as a double and keeps the fraction, so 1500000000123
        // becomes 1500000000.123.
        result.put("time_unix_epoch", mLocation.getTime() / 1000.);

        return result;
    }

}
