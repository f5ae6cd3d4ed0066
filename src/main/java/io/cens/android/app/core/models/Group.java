/*
 * Represents a group by id and name, built from JSON or restored from a Parcel, and serves as the
 * base of GroupInvitation and GroupMembership. The subclasses shown call this class's
 * writeToParcel and Parcel constructor first, so these two strings lead their parcels, and both
 * sides must keep the id-then-name order.
 */
package io.cens.android.app.core.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Group implements Parcelable {

	private final String mGroupId;
	private final String mGroupName;

	@JsonCreator
	Group(@JsonProperty("group_id") final String groupId,
		  @JsonProperty("group_name") final String groupName) {
		mGroupId = groupId;
		// A null or empty name from JSON becomes "", so a JSON-built Group never has a null name;
		// the id is kept as given and may be null.
		mGroupName = TextUtils.isEmpty(groupName) ? "" : groupName;
	}

	public String getGroupId() {
		return mGroupId;
	}

	public String getGroupName() {
		return mGroupName;
	}

	@Override
	public String toString() {
		return "Group{" +
				"mGroupId='" + mGroupId + '\'' +
				", mGroupName='" + mGroupName + '\'' +
				'}';
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (!(o instanceof Group)) return false;

		final Group group = (Group) o;

		if (mGroupId != null ? !mGroupId.equals(group.mGroupId) : group.mGroupId != null)
			return false;
		return !(mGroupName != null ? !mGroupName.equals(group.mGroupName) : group.mGroupName != null);

	}

	@Override
	public int hashCode() {
		int result = mGroupId != null ? mGroupId.hashCode() : 0;
		result = 31 * result + (mGroupName != null ? mGroupName.hashCode() : 0);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(this.mGroupId);
		dest.writeString(this.mGroupName);
	}

	/**
	 * Takes the values as written, without applying the empty-name rule.
	 */
	protected Group(final Parcel in) {
		this.mGroupId = in.readString();
		this.mGroupName = in.readString();
	}

	public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
		public Group createFromParcel(final Parcel source) {
			return new Group(source);
		}

		public Group[] newArray(final int size) {
			return new Group[size];
		}
	};
}
