/*
 * Holds a user's profile, parsed from JSON by Jackson and passed between Android components as a
 * Parcelable. The JSON constructor turns the birthdate string into a Date through
 * TimeUtils.parseDate and the picture path into a full URL under SDK_BASE_URL. The Parcel
 * constructor reads these already converted values back. writeToParcel and the Parcel constructor
 * share one field order, with the birth date sent as epoch milliseconds or -1 when there is none.
 * equals and hashCode cover all seven fields null-safely.
 */
package io.cens.android.app.core.models;

import io.cens.android.app.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.cens.android.sdk.core.internal.utils.TimeUtils;

import java.util.Date;

/**
 * Holds personal information about a user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DriverProfile implements Parcelable {
    /**
     * Computed once when the class loads, by Environment.serverUrl from the given default; every
     * non-empty picture URL starts with it.
     */
    private static final String SDK_BASE_URL = Environment.serverUrl("https://api.service.example/");

    private final String mName, mEmail, mPhoneNumber, mPictureUrl, teamName, familyRole;

    private final Date mBirthDate;

    /**
     * Jackson entry point, with unknown JSON keys ignored. A missing birthdate stays null, and the
     * picture path is stored as a full URL, so getPictureUrl never returns the raw server path.
     */
    @JsonCreator
    DriverProfile(@JsonProperty("name") String name,
                  @JsonProperty("email") String email,
                  @JsonProperty("phone_number") String phoneNumber,
                  @JsonProperty("birthdate") String birthDate,
                  @JsonProperty("profile_picture") String picture,
                  @JsonProperty("team") String teamName,
                  @JsonProperty("family_role") String familyRole) {
        mName = name;
        mEmail = email;
        mPhoneNumber = phoneNumber;
        // A missing birthdate stays null.
        mBirthDate = birthDate != null ? TimeUtils.parseDate(birthDate) : null;
        mPictureUrl = getFullPictureUrl(picture);
        this.teamName = teamName;
        this.familyRole = familyRole;
    }

    /**
     * retrieves the full url to the user's profile image.
     *
     * specifically, this appends the path, without a leading '/',
     * to SDK_BASE_URL. If the path is empty or null, an empty
     * string is returned.
     *
     * @param path The base path to the user's profile image
     * @return the full URL to the user's profile image
     */
    private static String getFullPictureUrl(String path) {
        String url = "";

        // TextUtils.isEmpty is true for both null and an empty string, so either case returns ""
        // rather than null.
        if (!TextUtils.isEmpty(path)) {
            // Only one leading slash is removed before appending. For example, "/img/a.png" and
            // "img/a.png" both give SDK_BASE_URL + "img/a.png", while "//img" gives SDK_BASE_URL +
            // "/img".
            if (path.charAt(0) == '/') {
                path = path.substring(1);
                url = SDK_BASE_URL + path;
            }
            else {
                url = SDK_BASE_URL + path;
            }
        }

        return url;
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public Date getBirthDate() {
        return mBirthDate;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getFamilyRole() {
        return familyRole;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class comparison, so a subclass instance never equals a DriverProfile.
        if (o == null || getClass() != o.getClass()) return false;

        DriverProfile that = (DriverProfile) o;

        // Each field is compared null-safely: two nulls match, and a null never matches a non-null
        // value.
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        if (mEmail != null ? !mEmail.equals(that.mEmail) : that.mEmail != null) return false;
        if (mPhoneNumber != null ? !mPhoneNumber.equals(that.mPhoneNumber) : that.mPhoneNumber != null)
            return false;
        if (mBirthDate != null ? !mBirthDate.equals(that.mBirthDate) : that.mBirthDate != null)
            return false;
        if (mPictureUrl != null ? !mPictureUrl.equals(that.mPictureUrl) : that.mPictureUrl != null)
            return false;
        if (teamName != null ? !teamName.equals(that.teamName) : that.teamName != null)
            return false;
        return familyRole != null ? familyRole.equals(that.familyRole) : that.familyRole == null;

    }

    @Override
    public int hashCode() {
        // Combines the same seven fields that equals uses, so equal profiles hash alike.
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + (mEmail != null ? mEmail.hashCode() : 0);
        result = 31 * result + (mPhoneNumber != null ? mPhoneNumber.hashCode() : 0);
        result = 31 * result + (mBirthDate != null ? mBirthDate.hashCode() : 0);
        result = 31 * result + (mPictureUrl != null ? mPictureUrl.hashCode() : 0);
        result = 31 * result + (teamName != null ? teamName.hashCode() : 0);
        result = 31 * result + (familyRole != null ? familyRole.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DriverProfile{" +
                "mName='" + mName + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mPhoneNumber='" + mPhoneNumber + '\'' +
                ", mBirthDate=" + mBirthDate +
                ", mPictureUrl='" + mPictureUrl + '\'' +
                ", teamName='" + teamName + '\'' +
                ", familyRole='" + familyRole + '\'' +
                '}';
    }

    // start Parcelable methods
    protected DriverProfile(Parcel in) {
        this.mName = in.readString();
        this.mEmail = in.readString();
        this.mPhoneNumber = in.readString();
        // -1 is the marker that writeToParcel uses for a missing birth date.
        long tmpMBirthDate = in.readLong();
        this.mBirthDate = tmpMBirthDate == -1 ? null : new Date(tmpMBirthDate);
        // Reads must follow the write order in writeToParcel exactly, or strings would land in the
        // wrong fields.
        this.mPictureUrl = in.readString();
        this.teamName = in.readString();
        this.familyRole = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeString(this.mEmail);
        dest.writeString(this.mPhoneNumber);
        // Stores the date as epoch milliseconds, or as -1 when it is absent, because a Parcel long
        // cannot be null.
        dest.writeLong(this.mBirthDate != null ? this.mBirthDate.getTime() : -1);
        dest.writeString(this.mPictureUrl);
        dest.writeString(this.teamName);
        dest.writeString(this.familyRole);
    }

    /**
     * Static CREATOR that Android uses to rebuild profiles through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DriverProfile> CREATOR = new Parcelable.Creator<DriverProfile>() {
        @Override
        public DriverProfile createFromParcel(Parcel source) {
            return new DriverProfile(source);
        }

        @Override
        public DriverProfile[] newArray(int size) {
            return new DriverProfile[size];
        }
    };
    // end Parcelable methods
}
