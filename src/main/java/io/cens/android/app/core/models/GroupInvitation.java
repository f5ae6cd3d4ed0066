/*
 * Describes an invitation into a group: the Group id and name, the invitation id, the invitee's
 * phone number and name, a numeric status, and the inviting driver's profile. JSON supplies the
 * status as text, which the constructor turns into a GroupInvitationStatuses code once; from then
 * on the int is what is stored, compared, hashed and parcelled. The Parcel form is the Group
 * fields followed by this class's five fields, in a fixed order shared by writeToParcel and the
 * Parcel constructor.
 */
package io.cens.android.app.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupInvitation extends Group implements Parcelable {

	private final String mInvitationId;
	private final String mInviteePhoneNumber;
	private final String mInviteeName;
	private final int mStatus;
	private final DriverProfile mInviterProfile;

	@JsonCreator
	GroupInvitation(@JsonProperty("invitation_id") String invitationId,
					@JsonProperty("group_id") String groupId,
					@JsonProperty("group_name") String groupName,
					@JsonProperty("phone_number") String inviteePhoneNumber,
					@JsonProperty("name") String inviteeName,
					@JsonProperty("status") String status,
					@JsonProperty("inviting_driver") DriverProfile inviterProfile) {
		super(groupId, groupName);
		mInvitationId = invitationId;
		mInviteePhoneNumber = inviteePhoneNumber;
		mInviteeName = inviteeName;
		// Matching is exact and case-sensitive: "accepted" gives ACCEPTED, but "Accepted", null,
		// empty or any unknown text gives DECLINED.
		mStatus = GroupInvitationStatuses.parse(status);
		mInviterProfile = inviterProfile;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public String getInviteePhoneNumber() {
		return mInviteePhoneNumber;
	}

	public String getInviteeName() {
		return mInviteeName;
	}

	public int getInvitationStatus() {
		return mStatus;
	}

	public DriverProfile getInviterProfile() {
		return mInviterProfile;
	}

	@Override
	public String toString() {
		return "GroupInvitation{" +
				"mInvitationId='" + mInvitationId + '\'' +
				", mInviteePhoneNumber='" + mInviteePhoneNumber + '\'' +
				", mInviteeName='" + mInviteeName + '\'' +
				", mStatus=" + mStatus +
				", mInviterProfile=" + mInviterProfile +
				"} " + super.toString();
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (!(o instanceof GroupInvitation)) return false;
		// Group.equals checks only id and name; the instanceof test above keeps a plain Group or a
		// GroupMembership for the same group from counting as equal here.
		if (!super.equals(o)) return false;

		final GroupInvitation that = (GroupInvitation) o;

		if (mStatus != that.mStatus) return false;
		if (mInvitationId != null ? !mInvitationId.equals(that.mInvitationId) : that.mInvitationId != null)
			return false;
		if (mInviteePhoneNumber != null ? !mInviteePhoneNumber.equals(that.mInviteePhoneNumber) : that.mInviteePhoneNumber != null)
			return false;
		if (mInviteeName != null ? !mInviteeName.equals(that.mInviteeName) : that.mInviteeName != null)
			return false;
		return !(mInviterProfile != null ? !mInviterProfile.equals(that.mInviterProfile) : that.mInviterProfile != null);

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (mInvitationId != null ? mInvitationId.hashCode() : 0);
		result = 31 * result + (mInviteePhoneNumber != null ? mInviteePhoneNumber.hashCode() : 0);
		result = 31 * result + (mInviteeName != null ? mInviteeName.hashCode() : 0);
		// The status code goes in as its raw int, so ACCEPTED adds 1 and PENDING adds 0 at this
		// step.
		result = 31 * result + mStatus;
		result = 31 * result + (mInviterProfile != null ? mInviterProfile.hashCode() : 0);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, int flags) {
		// Order matters: the Parcel constructor reads the Group strings first, then invitation id,
		// phone number, name, status and inviter in this sequence.
		super.writeToParcel(dest, flags);
		dest.writeString(this.mInvitationId);
		dest.writeString(this.mInviteePhoneNumber);
		dest.writeString(this.mInviteeName);
		dest.writeInt(this.mStatus);
		// The caller's flags are passed on to the nested profile, which is read back with
		// DriverProfile's class loader.
		dest.writeParcelable(this.mInviterProfile, flags);
	}

	protected GroupInvitation(final Parcel in) {
		super(in);
		this.mInvitationId = in.readString();
		this.mInviteePhoneNumber = in.readString();
		this.mInviteeName = in.readString();
		this.mStatus = in.readInt();
		this.mInviterProfile = in.readParcelable(DriverProfile.class.getClassLoader());
	}

	public static final Parcelable.Creator<GroupInvitation> CREATOR = new Parcelable.Creator<GroupInvitation>() {
		public GroupInvitation createFromParcel(final Parcel source) {
			return new GroupInvitation(source);
		}

		public GroupInvitation[] newArray(final int size) {
			return new GroupInvitation[size];
		}
	};
}
