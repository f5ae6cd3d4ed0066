/*
 * Holds the four strings of a session and converts them to and from JSON and a Parcel. The public
 * constructor turns null or empty values into "", so fields built that way are never null. toJSON
 * and fromJSON share the keys driver_id, device_id, access_token and refresh_token, so a session
 * written by one reads back through the other. writeToParcel and the Parcel constructor share one
 * field order.
 */
package io.cens.android.sdk.core.internal.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.cens.android.sdk.core.Session;
import io.cens.android.sdk.core.models.IJSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal implementation of the core session.
 */
public class CoreSession implements Parcelable, Session, IJSON {

    private final String driverId;
    private final String deviceId;
    private final String accessToken;
    private final String refreshToken;

    /**
     * Every key must be present, since getString throws JSONException when one is missing; an
     * empty string value stays "". The result is a plain CoreSession, even for JSON written by an
     * AnonymousSession.
     */
    public static CoreSession fromJSON(final JSONObject json) throws JSONException {
        return new CoreSession(
                json.getString("driver_id"),
                json.getString("device_id"),
                json.getString("access_token"),
                json.getString("refresh_token")
        );
    }

    public CoreSession(final String driverId,
                  final String deviceId,
                  final String accessToken,
                  final String refreshToken) {
        // Null and empty both map to "", so (null, "d1", "", "r") yields driverId "", deviceId
        // "d1", accessToken "" and refreshToken "r".
        this.driverId = TextUtils.isEmpty(driverId) ? "" : driverId;
        this.deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;
        this.accessToken = TextUtils.isEmpty(accessToken) ? "" : accessToken;
        this.refreshToken = TextUtils.isEmpty(refreshToken) ? "" : refreshToken;
    }

    /**
     * @return Driver ID of Session User
     */
    @Override
    public String getDriverId() {
        return driverId;
    }

    /**
     * @return Driver's mobile device ID of Session User
     */
    @Override
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @return Access Token of Session User
     */
    @Override
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * @return Refresh Token of Session User
     */
    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        return "CoreSession{" +
                "mDriverId='" + driverId + '\'' +
                ", mDeviceId='" + deviceId + '\'' +
                ", mAccessToken='" + accessToken + '\'' +
                ", mRefreshToken='" + refreshToken + '\'' +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The check uses instanceof, so an AnonymousSession and a CoreSession holding the same
        // four values compare equal.
        if (!(o instanceof CoreSession)) return false;

        final CoreSession that = (CoreSession) o;

        return !(driverId != null ? !driverId.equals(that.driverId) : that.driverId != null)
                && !(deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null)
                && !(accessToken != null ? !accessToken.equals(that.accessToken) : that.accessToken != null)
                && !(refreshToken != null ? !refreshToken.equals(that.refreshToken) : that.refreshToken != null);
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals, so equal sessions hash alike.
        int result = driverId != null ? driverId.hashCode() : 0;
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        result = 31 * result + (accessToken != null ? accessToken.hashCode() : 0);
        result = 31 * result + (refreshToken != null ? refreshToken.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This write order must match the reads in the Parcel constructor; reordering either side
        // swaps fields on restore.
        dest.writeString(this.driverId);
        dest.writeString(this.deviceId);
        dest.writeString(this.accessToken);
        dest.writeString(this.refreshToken);
    }

    protected CoreSession(final Parcel in) {
        // Unlike the public constructor, this keeps values as read and does not map them to "".
        this.driverId = in.readString();
        this.deviceId = in.readString();
        this.accessToken = in.readString();
        this.refreshToken = in.readString();
    }

    public static final Parcelable.Creator<CoreSession> CREATOR = new Parcelable.Creator<CoreSession>() {
        @Override
        public CoreSession createFromParcel(Parcel source) {
            return new CoreSession(source);
        }

        @Override
        public CoreSession[] newArray(int size) {
            return new CoreSession[size];
        }
    };

    @Override
    public JSONObject toJSON() throws JSONException {
        // Empty fields are written as "" strings rather than left out, so fromJSON finds every
        // key.
        final JSONObject json = new JSONObject();
        json.put("driver_id", driverId);
        json.put("device_id", deviceId);
        json.put("access_token", accessToken);
        json.put("refresh_token", refreshToken);
        return json;
    }
}
