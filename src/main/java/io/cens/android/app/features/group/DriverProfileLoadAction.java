/*
 * Reacts to a loaded driver profile by starting group creation, and LoadGroupsErrorAction
 * subscribes it when the driver has no memberships.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.models.DriverProfile;

final class DriverProfileLoadAction implements rx.functions.Action1<DriverProfile> {

    private final GroupPresenter presenter;

    DriverProfileLoadAction(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(DriverProfile profile) {
        // The progress dialog goes up before createGroup runs, with the group name built by the
        // view from the profile name.
        presenter.view.showProgressDialog();
        presenter.createGroup(presenter.view.formatName(profile.getName()));
    }
}
