package io.cens.android.sdk.ubi.models;

import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import io.cens.android.sdk.core.internal.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The TripPoint object represents properties of a location at a point in time.
 */
public final class TripPoint implements Parcelable {
    /**
     * Holds only latitude, longitude and time in milliseconds; no other Location fields are set.
     */
    private final Location mLocation;
    private final TimeZone mTimeZone;

    /**
     * Parses a {@link JSONArray} to a {@link TripPoint} list.
     *
     * @param array the JSONArray.
     * @return a list of {@link TripPoint}s.
     * @throws JSONException if a required field is missing or invalid.
     */
    public static List<TripPoint> createFromJSON(final JSONArray array) throws JSONException {
        final List<TripPoint> points = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            points.add(createFromJSON(array.getJSONObject(i)));
        }

        return points;
    }

    /**
     * Parses a {@link JSONObject} to a {@link TripPoint}.
     *
     * @param object the JSONObject.
     * @return the {@link TripPoint}.
     * @throws JSONException if a required field is missing or invalid.
     */
    public static TripPoint createFromJSON(final JSONObject object) throws JSONException {
        // tz_offset is optional, and optString yields an empty string when it is absent. Latitude,
        // longitude and time are required.
        return new TripPoint(
                object.getDouble("latitude"),
                object.getDouble("longitude"),
                object.getDouble("time_unix_epoch"),
                object.optString("tz_offset"));
    }

    TripPoint(final double latitude, final double longitude, final double time, final String timeZone) {
        // The provider is always labelled GPS, whatever the source of the data.
        mLocation = new Location(LocationManager.GPS_PROVIDER);
        mLocation.setLatitude(latitude);
        mLocation.setLongitude(longitude);
        // The raw JSON time is converted by TimeUtils before being stored. getTime() then returns
        // the converted millisecond value.
        mLocation.setTime(TimeUtils.getTimestampMs(time));
        mTimeZone = TimeUtils.getTimeZone(timeZone);
    }

    /**
     * The time and time zone are stored as given, with no conversion. coalesceTwo uses this
     * constructor to copy values from existing points.
     */
    TripPoint(final double latitude, final double longitude, final long time, final TimeZone timeZone) {
        mLocation = new Location(LocationManager.GPS_PROVIDER);
        mLocation.setLatitude(latitude);
        mLocation.setLongitude(longitude);
        mLocation.setTime(time);
        mTimeZone = timeZone;
    }

    /**
     * Gets the location of the trip point.
     *
     * @return the location.
     */
    public Location getLocation() {
        return mLocation;
    }

    /**
     * Gets the time zone of the trip point.
     *
     * @return the time zone.
     */
    public TimeZone getTimeZone() {
        return mTimeZone;
    }

    @Override
    public String toString() {
        return "TripPoint{" +
                "mLocation=" + mLocation +
                ", mTimeZone=" + mTimeZone +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TripPoint)) {
            return false;
        }

        final TripPoint point = (TripPoint) o;
        // The time zone is not compared. Coordinates are compared with !=, so a point holding NaN
        // equals only itself by reference.
        if (mLocation != null && point.mLocation != null) {
            if (mLocation.getLatitude() != point.mLocation.getLatitude() ||
                    mLocation.getLongitude() != point.mLocation.getLongitude() ||
                    mLocation.getTime() != point.mLocation.getTime()) {
                return false;
            }
        } else if (mLocation != null || point.mLocation != null) {
            return false;
        }
        return true;

    }

    @Override
    public int hashCode() {
        // Based only on the time, so that points equal by equals() share a hash code.
        if (mLocation == null) {
            return 0;
        }
        final long time = mLocation.getTime();
        return (int) (time ^ (time >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the read order in TripPoint(Parcel). The location is always
        // written with flags 0, whatever flags are passed in.
        dest.writeParcelable(mLocation, 0);
        // The TimeZone goes through Java serialization rather than Parcelable.
        dest.writeSerializable(mTimeZone);
    }

    protected TripPoint(final Parcel in) {
        mLocation = in.readParcelable(Location.class.getClassLoader());
        mTimeZone = (TimeZone) in.readSerializable();
    }

    public static final Parcelable.Creator<TripPoint> CREATOR = new Parcelable.Creator<TripPoint>() {
        @Override
        public TripPoint createFromParcel(final Parcel source) {
            return new TripPoint(source);
        }

        @Override
        public TripPoint[] newArray(final int size) {
            return new TripPoint[size];
        }
    };
}
