/*
 * Extends DriverProfile with a driver's role in a group: driver id, membership id, an int role
 * code from GroupRoleTypes and a location sharing flag. Jackson builds it from JSON through the
 * annotated constructor, which passes the personal fields up to DriverProfile and parses the role
 * text once; after that only the int is kept. The Parcel layout is DriverProfile's fields followed
 * by driver id, membership id, role and sharing flag. writeToParcel and the Parcel constructor
 * must keep this layout in step, and DriverStatus extends it by appending its own fields.
 */
package io.cens.android.app.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleDriverProfile extends DriverProfile implements Parcelable {

	private final String mDriverId;
	private final String mMembershipId;
	private final int mRoleType;
	private final boolean mLocationSharing;

	@JsonCreator
	RoleDriverProfile(@JsonProperty("type") final String type,
					  @JsonProperty("membership_id") final String membershipId,
					  @JsonProperty("driver_id") final String driverId,
					  @JsonProperty("name") final String name,
					  @JsonProperty("email") final String email,
					  @JsonProperty("phone_number") final String phoneNumber,
					  @JsonProperty("birthdate") final String birthdate,
					  @JsonProperty("profile_picture") final String picUrl,
					  @JsonProperty("team") final String team,
					  @JsonProperty("family_role") final String profileRole,
					  @JsonProperty("location_sharing") final boolean locationSharing) {
		// DriverProfile receives the picture URL before the team, the same order DriverStatus uses
		// when it calls this constructor.
		super(name, email, phoneNumber, birthdate, picUrl, team, profileRole);
		mMembershipId = membershipId;
		mDriverId = driverId;
		// Only an exact "owner" gives OWNER; a missing or different "type" value gives MEMBER.
		mRoleType = GroupRoleTypes.parse(type);
		mLocationSharing = locationSharing;
	}

	protected RoleDriverProfile(final Parcel in) {
		super(in);
		this.mDriverId = in.readString();
		this.mMembershipId = in.readString();
		this.mRoleType = in.readInt();
		// The flag is stored as one byte, and any non-zero byte reads as true.
		this.mLocationSharing = in.readByte() != 0;
	}

	public String getMembershipId() {
		return mMembershipId;
	}

	public String getDriverId() {
		return mDriverId;
	}

	public int getRoleType() {
		return mRoleType;
	}

	public boolean isLocationSharing() {
		return mLocationSharing;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		// The getClass test means a DriverStatus never equals a RoleDriverProfile, even when their
		// profile fields are identical.
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		final RoleDriverProfile that = (RoleDriverProfile) o;

		if (mRoleType != that.mRoleType) return false;
		if (mLocationSharing != that.mLocationSharing) return false;
		if (mDriverId != null ? !mDriverId.equals(that.mDriverId) : that.mDriverId != null)
			return false;
		return !(mMembershipId != null ? !mMembershipId.equals(that.mMembershipId) : that.mMembershipId != null);

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (mDriverId != null ? mDriverId.hashCode() : 0);
		result = 31 * result + (mMembershipId != null ? mMembershipId.hashCode() : 0);
		result = 31 * result + mRoleType;
		result = 31 * result + (mLocationSharing ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		return "RoleDriverProfile{" +
				"mDriverId='" + mDriverId + '\'' +
				", mMembershipId='" + mMembershipId + '\'' +
				", mRoleType=" + mRoleType +
				", mLocationSharing=" + mLocationSharing +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The parcel constructor reads the parent's fields first, so they must be written here too
		super.writeToParcel(dest, flags);
		dest.writeString(this.mDriverId);
		dest.writeString(this.mMembershipId);
		dest.writeInt(this.mRoleType);
		dest.writeByte((byte) (this.mLocationSharing ? 1 : 0));
	}

	public static final Parcelable.Creator<RoleDriverProfile> CREATOR = new Parcelable.Creator<RoleDriverProfile>() {
		public RoleDriverProfile createFromParcel(final Parcel source) {
			return new RoleDriverProfile(source);
		}

		public RoleDriverProfile[] newArray(final int size) {
			return new RoleDriverProfile[size];
		}
	};
}
