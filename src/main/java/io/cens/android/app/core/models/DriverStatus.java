/*
 * Holds one driver's status as delivered in JSON: the role profile fields handled by
 * RoleDriverProfile, plus a score list and a last known location. Jackson builds it through the
 * annotated constructor, which hands the profile fields to the parent and wraps the score list
 * with ScoreDimensions.create. The Parcel path writes and reads the parent's fields first, then
 * the score, then the location, so both sides must keep that order. equals and hashCode extend the
 * parent's versions with the two added fields.
 */
package io.cens.android.app.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.cens.android.sdk.recording.models.CensioLocation;
import io.cens.android.sdk.ubi.models.ScoreDimension;
import io.cens.android.sdk.ubi.models.ScoreDimensions;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DriverStatus extends RoleDriverProfile implements Parcelable {

	private final ScoreDimensions mScore;
	private final CensioLocation mLocation;

	/**
	 * The role comes from the "membership_type" key here, whereas RoleDriverProfile's own creator
	 * reads "type". The arguments go to super in the parent's parameter order, with picUrl ahead
	 * of team.
	 */
	@JsonCreator
	DriverStatus(@JsonProperty("membership_type") final String type,
				 @JsonProperty("membership_id") final String membershipId,
				 @JsonProperty("driver_id") final String driverId,
				 @JsonProperty("name") final String name,
				 @JsonProperty("email") final String email,
				 @JsonProperty("phone_number") final String phoneNumber,
				 @JsonProperty("birthdate") final String birthdate,
				 @JsonProperty("team") final String team,
				 @JsonProperty("family_role") final String profileRole,
				 @JsonProperty("profile_picture") final String picUrl,
				 @JsonProperty("location_sharing") final boolean locationSharing,
				 @JsonProperty("score") final List<ScoreDimension> score,
				 @JsonProperty("last_location") final CensioLocation location) {
		super(type, membershipId, driverId, name, email, phoneNumber, birthdate, picUrl, team, profileRole, locationSharing);
		mScore = ScoreDimensions.create(score);
		mLocation = location;
	}

	public ScoreDimensions getScore() {
		return mScore;
	}

	public CensioLocation getLocation() {
		return mLocation;
	}

	@Override
	public String toString() {
		return "DriverStatus{" +
				"mScore=" + mScore +
				", mLocation=" + mLocation +
				"} " + super.toString();
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (!(o instanceof DriverStatus)) return false;
		// The parent's equals compares runtime classes, so a DriverStatus can only equal another
		// DriverStatus, and only when every inherited field matches too.
		if (!super.equals(o)) return false;

		final DriverStatus that = (DriverStatus) o;

		if (mScore != null ? !mScore.equals(that.mScore) : that.mScore != null) return false;
		return !(mLocation != null ? !mLocation.equals(that.mLocation) : that.mLocation != null);

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (mScore != null ? mScore.hashCode() : 0);
		result = 31 * result + (mLocation != null ? mLocation.hashCode() : 0);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(this.mScore, 0);
		dest.writeParcelable(this.mLocation, 0);
	}

	/**
	 * Reads in exactly the order writeToParcel wrote: parent fields, then score, then location.
	 * Each nested object is rebuilt with its own class's class loader.
	 */
	protected DriverStatus(final Parcel in) {
		super(in);
		this.mScore = in.readParcelable(ScoreDimensions.class.getClassLoader());
		this.mLocation = in.readParcelable(CensioLocation.class.getClassLoader());
	}

	public static final Parcelable.Creator<DriverStatus> CREATOR = new Parcelable.Creator<DriverStatus>() {
		public DriverStatus createFromParcel(final Parcel source) {
			return new DriverStatus(source);
		}

		public DriverStatus[] newArray(final int size) {
			return new DriverStatus[size];
		}
	};
}
