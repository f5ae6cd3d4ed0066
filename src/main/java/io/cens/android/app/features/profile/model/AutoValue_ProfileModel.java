/*
 * Adds Android Parcelable support to the profile value. writeToParcel writes name and email, then
 * each optional field as a presence flag followed by its string, and CREATOR reads the same
 * sequence back into a new instance.
 */
package io.cens.android.app.features.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_ProfileModel extends $AutoValue_ProfileModel {

    public static final Parcelable.Creator<AutoValue_ProfileModel> CREATOR
            = new Parcelable.Creator<AutoValue_ProfileModel>() {
        @Override
        public AutoValue_ProfileModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so reads follow write order. Flag 0 means a
            // string follows and 1 means null; with team absent and pictureUrl set, the parcel
            // holds int 1, then int 0 and a string.
            return new AutoValue_ProfileModel(
                    in.readString(),
                    in.readString(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null
            );
        }

        @Override
        public AutoValue_ProfileModel[] newArray(int size) {
            return new AutoValue_ProfileModel[size];
        }
    };

    AutoValue_ProfileModel(String name, String email, String team, String pictureUrl) {
        super(name, email, team, pictureUrl);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(email);
        // These writes must keep the same order and encoding as createFromParcel, or every later
        // field is read from the wrong position.
        if (team == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.team);
        }
        if (pictureUrl == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.pictureUrl);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
