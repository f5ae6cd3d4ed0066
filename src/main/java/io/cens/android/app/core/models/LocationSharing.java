/*
 * Carries a list of per-group location sharing settings, each a Setting holding a group id, a
 * group name and an on/off flag. JSON fills both levels, reading the outer list and each inner
 * flag from keys that are both named "location_sharing". The Parcel form is a typed list whose
 * elements are written and read by Setting's own Parcel methods. Settings are immutable, so
 * changing a flag means building a replacement with clone(boolean).
 */
package io.cens.android.app.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationSharing implements Parcelable {

	/**
	 * May be null, for instance when the JSON lacks the key; equals and hashCode treat null as a
	 * value of its own.
	 */
	private final List<Setting> mSettings;

	@JsonCreator
	LocationSharing(@JsonProperty("location_sharing") final List<Setting> settings) {
		mSettings = settings;
	}

	public List<Setting> getSettings() {
		return mSettings;
	}

	@Override
	public String toString() {
		return "LocationSharing{" +
				"mSettings=" + mSettings +
				'}';
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (!(o instanceof LocationSharing)) return false;

		final LocationSharing that = (LocationSharing) o;

		// List.equals compares element by element in order, so the same settings in a different
		// order are not equal.
		return !(mSettings != null ? !mSettings.equals(that.mSettings) : that.mSettings != null);

	}

	@Override
	public int hashCode() {
		return mSettings != null ? mSettings.hashCode() : 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, int flags) {
		dest.writeTypedList(this.mSettings);
	}

	protected LocationSharing(final Parcel in) {
		// Rebuilds the list with Setting.CREATOR, matching writeTypedList in writeToParcel.
		this.mSettings = in.createTypedArrayList(Setting.CREATOR);
	}

	public static final Parcelable.Creator<LocationSharing> CREATOR = new Parcelable.Creator<LocationSharing>() {
		public LocationSharing createFromParcel(final Parcel source) {
			return new LocationSharing(source);
		}

		public LocationSharing[] newArray(final int size) {
			return new LocationSharing[size];
		}
	};

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Setting implements Parcelable {
		public final String groupId;
		public final String groupName;
		public final boolean sharing;

		@JsonCreator
		private Setting(@JsonProperty("group_id") final String groupId,
						@JsonProperty("group_name") final String groupName,
						@JsonProperty("location_sharing") final boolean locationSharing) {
			this.groupId = groupId;
			this.groupName = groupName;
			sharing = locationSharing;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(final Parcel dest, final int flags) {
			dest.writeString(this.groupId);
			dest.writeString(this.groupName);
			dest.writeByte(this.sharing ? (byte) 1 : (byte) 0);
		}

		protected Setting(final Parcel in) {
			this.groupId = in.readString();
			this.groupName = in.readString();
			this.sharing = in.readByte() != 0;
		}

		public static final Parcelable.Creator<Setting> CREATOR = new Parcelable.Creator<Setting>() {
			public Setting createFromParcel(final Parcel source) {
				return new Setting(source);
			}

			public Setting[] newArray(final int size) {
				return new Setting[size];
			}
		};

		/**
		 * Returns a new Setting for the same group with the given flag; for example, clone(false)
		 * on a shared group gives an unshared copy. This overloads Object.clone rather than
		 * overriding it.
		 */
		public Setting clone(final boolean value) {
			return new Setting(groupId, groupName, value);
		}

		@Override
		public boolean equals(final Object o) {
			if (this == o) return true;
			// Compares runtime classes, so only another Setting of exactly this class can be
			// equal.
			if (o == null || getClass() != o.getClass()) return false;

			final Setting setting = (Setting) o;

			if (sharing != setting.sharing) return false;
			if (groupId != null ? !groupId.equals(setting.groupId) : setting.groupId != null)
				return false;
			return !(groupName != null ? !groupName.equals(setting.groupName) : setting.groupName != null);

		}

		@Override
		public int hashCode() {
			int result = groupId != null ? groupId.hashCode() : 0;
			result = 31 * result + (groupName != null ? groupName.hashCode() : 0);
			result = 31 * result + (sharing ? 1 : 0);
			return result;
		}
	}
}
