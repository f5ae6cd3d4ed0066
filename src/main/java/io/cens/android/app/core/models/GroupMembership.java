/*
 * Links a group to a membership: the Group id and name plus a membership id and a role code. The
 * role arrives as "membership_type" text and is reduced once to GroupRoleTypes.OWNER or MEMBER;
 * from then on the int is what is compared, hashed and parcelled. The Parcel layout is the Group
 * strings followed by membership id and role, read back in the same order.
 */
package io.cens.android.app.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMembership extends Group implements Parcelable {

	private final String mMembershipId;
	private final int mRoleType;

	@JsonCreator
	GroupMembership(@JsonProperty("group_id") final String groupId,
					@JsonProperty("group_name") final String groupName,
					@JsonProperty("membership_type") final String membershipType,
					@JsonProperty("membership_id") final String membershipId) {
		super(groupId, groupName);

		mMembershipId = membershipId;
		// Only the exact text "owner" yields OWNER; null, "Owner" or any other value becomes
		// MEMBER.
		mRoleType = GroupRoleTypes.parse(membershipType);
	}

	public String getMembershipId() {
		return mMembershipId;
	}

	public int getRoleType() {
		return mRoleType;
	}

	@Override
	public String toString() {
		return "GroupMembership{" +
				"mMembershipId='" + mMembershipId + '\'' +
				", mRoleType=" + mRoleType +
				"} " + super.toString();
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		// The instanceof test rejects plain Groups and GroupInvitations even when Group.equals
		// would match their id and name.
		if (!(o instanceof GroupMembership)) return false;
		if (!super.equals(o)) return false;

		final GroupMembership that = (GroupMembership) o;

		if (mRoleType != that.mRoleType) return false;
		return !(mMembershipId != null ? !mMembershipId.equals(that.mMembershipId) : that.mMembershipId != null);

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (mMembershipId != null ? mMembershipId.hashCode() : 0);
		result = 31 * result + mRoleType;
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.mMembershipId);
		// The role is written as its int code, so the reader does not parse text again.
		dest.writeInt(this.mRoleType);
	}

	protected GroupMembership(final Parcel in) {
		super(in);
		this.mMembershipId = in.readString();
		this.mRoleType = in.readInt();
	}

	public static final Parcelable.Creator<GroupMembership> CREATOR = new Parcelable.Creator<GroupMembership>() {
		public GroupMembership createFromParcel(final Parcel source) {
			return new GroupMembership(source);
		}

		public GroupMembership[] newArray(final int size) {
			return new GroupMembership[size];
		}
	};
}
