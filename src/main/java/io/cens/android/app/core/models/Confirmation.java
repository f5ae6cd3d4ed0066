/*
 * Holds a confirmation's id, secret and two status flags, built by Jackson from JSON or rebuilt
 * from an Android Parcel. Jackson uses the annotated constructor and skips unknown JSON keys.
 * writeToParcel and the Parcel constructor must handle the fields in one order: id, secret,
 * confirmed, registered. equals and hashCode compare all four fields, treating two null strings as
 * equal.
 */
package io.cens.android.app.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents a confirmation, with its id, secret and registration state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Confirmation implements Parcelable {
    private final String mConfirmationId, mConfirmationSecret;
    private final boolean mConfirmed, mRegistered;

    /**
     * Package-private, so code outside the package gets instances from Jackson or the Parcel path;
     * each JSON key fills the parameter it annotates.
     */
    @JsonCreator
    Confirmation(@JsonProperty("confirmation_id") String confirmationId,
                 @JsonProperty("confirmation_secret") String confirmationSecret,
                 @JsonProperty("confirmed") boolean confirmed,
                 @JsonProperty("is_registered") boolean registered) {
        mConfirmationId = confirmationId;
        mConfirmationSecret = confirmationSecret;
        mConfirmed = confirmed;
        mRegistered = registered;

    }

    public String getConfirmationId() {
        return mConfirmationId;
    }

    public String getConfirmationSecret() {
        return mConfirmationSecret;
    }

    /**
     * True if the user is already registered as a driver
     *
     * @return true if registered, false otherwise.
     */
    public boolean isRegistered() {
        return mRegistered;
    }

    /**
     * Deprecated method to verify if confirmed
     *
     * @return true if confirmed, false otherwise.
     */
    @Deprecated
    public boolean isConfirmed() {
        return mConfirmed;
    }

    @Override
    public String toString() {
        return "Confirmation{" +
                "mConfirmationId='" + mConfirmationId + '\'' +
                ", mConfirmationSecret='" + mConfirmationSecret + '\'' +
                ", mConfirmed=" + mConfirmed +
                ", mRegistered=" + mRegistered +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclass instances match, and a null argument fails this test, so no
        // separate null check is needed.
        if (!(o instanceof Confirmation)) return false;

        Confirmation that = (Confirmation) o;

        if (mConfirmed != that.mConfirmed) return false;
        if (mRegistered != that.mRegistered) return false;
        // Null-safe: two null ids count as equal, while a null id never equals a non-null one.
        if (mConfirmationId != null ? !mConfirmationId.equals(that.mConfirmationId) : that.mConfirmationId != null)
            return false;
        return mConfirmationSecret != null ? mConfirmationSecret.equals(that.mConfirmationSecret) : that.mConfirmationSecret == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal confirmations share a hash;
        // each boolean adds 1 or 0.
        int result = mConfirmationId != null ? mConfirmationId.hashCode() : 0;
        result = 31 * result + (mConfirmationSecret != null ? mConfirmationSecret.hashCode() : 0);
        result = 31 * result + (mConfirmed ? 1 : 0);
        result = 31 * result + (mRegistered ? 1 : 0);
        return result;
    }

    // start Parcelable methods
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor; swapping the two
        // strings would swap id and secret.
        dest.writeString(this.mConfirmationId);
        dest.writeString(this.mConfirmationSecret);
        // Each flag is written as byte 1 or 0.
        dest.writeByte(this.mConfirmed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mRegistered ? (byte) 1 : (byte) 0);
    }

    protected Confirmation(Parcel in) {
        this.mConfirmationId = in.readString();
        this.mConfirmationSecret = in.readString();
        // Any nonzero byte reads back as true.
        this.mConfirmed = in.readByte() != 0;
        this.mRegistered = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<Confirmation> CREATOR = new Parcelable.Creator<Confirmation>() {
        public Confirmation createFromParcel(Parcel source) {
            return new Confirmation(source);
        }

        // Returns an array of the given size filled with nulls.
        public Confirmation[] newArray(int size) {
            return new Confirmation[size];
        }
    };
    // end Parcelable methods
}
