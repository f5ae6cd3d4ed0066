package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.models.DriverProfile;
import io.cens.android.app.core.models.GroupInvitation;

import java.util.List;

/**
 * Last step before RegistrationSuccessAction. The profile is ignored and may be null when no
 * picture was chosen.
 */
final class GroupInvitationFetcher implements rx.b.e<DriverProfile, rx.d_2<List<GroupInvitation>>> {
    private final IdentifyPresenterImpl presenter;

    GroupInvitationFetcher(IdentifyPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public rx.d_2<List<GroupInvitation>> call(DriverProfile driverProfile) {
        return presenter.driverServer.getDriverGroupInvitations();
    }
}
