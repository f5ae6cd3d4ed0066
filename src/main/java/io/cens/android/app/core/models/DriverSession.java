/*
 * Holds an authenticated session's driver id, device id, access token and refresh token, and
 * exposes them through the SDK Session interface. Instances come from Jackson through the public
 * annotated constructor or from a Parcel. writeToParcel and the Parcel constructor share the order
 * driver id, device id, access token, refresh token. equals and hashCode cover all four strings
 * null-safely.
 */
package io.cens.android.app.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.cens.android.sdk.core.Session;

/**
 * Represents a user's authenticated session.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class DriverSession implements Parcelable, Session {

    private final String mDriverId, mDeviceId, mAccessToken, mRefreshToken;

    /**
     * Public, so code outside the package can also build a session directly from the four values.
     */
    @JsonCreator
    public DriverSession(@JsonProperty("driver_id") String driverId,
                         @JsonProperty("device_id") String deviceId,
                         @JsonProperty("access_token") String accessToken,
                         @JsonProperty("refresh_token") String refreshToken) {
        mDriverId = driverId;
        mDeviceId = deviceId;
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
    }

    @Override
    public final String getDriverId() {
        return mDriverId;
    }

    @Override
    public final String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public final String getAccessToken() {
        return mAccessToken;
    }

    @Override
    public final String getRefreshToken() {
        return mRefreshToken;
    }

    @Override
    public final String toString() {
        // The output is labeled Session rather than with the class name.
        return "Session{" +
                "mDriverId='" + mDriverId + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mAccessToken='" + mAccessToken + '\'' +
                ", mRefreshToken='" + mRefreshToken + '\'' +
                '}';
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // The class is final, so this instanceof test matches only DriverSession objects, and null
        // fails it.
        if (!(o instanceof DriverSession)) return false;

        DriverSession session = (DriverSession) o;

        // Two null ids compare equal; a null id and a non-null id do not.
        if (mDriverId != null ? !mDriverId.equals(session.mDriverId) : session.mDriverId != null)
            return false;
        if (mDeviceId != null ? !mDeviceId.equals(session.mDeviceId) : session.mDeviceId != null)
            return false;
        if (mAccessToken != null ? !mAccessToken.equals(session.mAccessToken) : session.mAccessToken != null)
            return false;
        return mRefreshToken != null ? mRefreshToken.equals(session.mRefreshToken) : session.mRefreshToken == null;
    }

    @Override
    public final int hashCode() {
        // Uses the same four fields as equals, so equal sessions hash alike.
        int result = mDriverId != null ? mDriverId.hashCode() : 0;
        result = 31 * result + (mDeviceId != null ? mDeviceId.hashCode() : 0);
        result = 31 * result + (mAccessToken != null ? mAccessToken.hashCode() : 0);
        result = 31 * result + (mRefreshToken != null ? mRefreshToken.hashCode() : 0);
        return result;
    }

    // start Parcelable methods
    @Override
    public final int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the Parcel constructor, or tokens would be read into the wrong
        // fields.
        dest.writeString(this.mDriverId);
        dest.writeString(this.mDeviceId);
        dest.writeString(this.mAccessToken);
        dest.writeString(this.mRefreshToken);
    }

    protected DriverSession(Parcel in) {
        this.mDriverId = in.readString();
        this.mDeviceId = in.readString();
        this.mAccessToken = in.readString();
        this.mRefreshToken = in.readString();
    }

    /**
     * Static CREATOR that Android requires to rebuild sessions; it calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DriverSession> CREATOR = new Parcelable.Creator<DriverSession>() {
        public DriverSession createFromParcel(Parcel source) {
            return new DriverSession(source);
        }

        public DriverSession[] newArray(int size) {
            return new DriverSession[size];
        }
    };
    // end Parcelable methods
}
