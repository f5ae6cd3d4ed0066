/*
 * Converts the network `DriverProfile` into the domain `DriverProfileModel`, carrying over name,
 * email, team and profile picture. Phone number, birthdate and family role are not passed on.
 */
package io.cens.data.feature.profile.model;

import io.cens.profile.model.DriverProfileModel;

public final class DriverProfileMapper {
    public static DriverProfileModel toDomain(DriverProfile driverProfile) {
        // The argument order is name, email, team, picture, which differs from the getter order in
        // `DriverProfile`.
        return DriverProfileModel.create(
                driverProfile.getName(),
                driverProfile.getEmail(),
                driverProfile.getTeam(),
                driverProfile.getProfilePicture()
        );
    }
}
