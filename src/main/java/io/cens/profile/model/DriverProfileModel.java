package io.cens.profile.model;

/**
 * The driver's profile as the profile screen edits it: name and email, and the team and picture URL,
 * which may be null.
 */
public final class DriverProfileModel {

    private final String name;
    private final String email;
    private final String team;
    private final String pictureUrl;

    private DriverProfileModel(final String name, final String email, final String team, final String pictureUrl) {
        this.name = name;
        this.email = email;
        this.team = team;
        this.pictureUrl = pictureUrl;
    }

    public static DriverProfileModel create(final String name, final String email, final String team, final String pictureUrl) {
        return new DriverProfileModel(name, email, team, pictureUrl);
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getTeam() {
        return team;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
