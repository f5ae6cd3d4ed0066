package io.cens.android.app.features.profile.model;

import android.os.Parcelable;

/**
 * The profile the drawer hands to the edit-profile screen. Name and email are required, team and
 * pictureUrl may be null.
 */
public abstract class ProfileModel implements Parcelable {

    public static ProfileModel create(String name, String email, String team, String pictureUrl) {
        return new AutoValue_ProfileModel(name, email, team, pictureUrl);
    }

    public abstract String name();

    public abstract String email();

    public abstract String team();

    public abstract String pictureUrl();
}
