package io.cens.android.app.features.group;

import android.text.TextUtils;

import io.cens.android.app.core.models.DriverProfile;
import io.cens.android.app.core2.models.FamilyRole;

final class FamilyRoleValidator implements rx.functions.Action1<DriverProfile> {

    private final GroupPresenter presenter;

    FamilyRoleValidator(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(DriverProfile driverProfile) {
        final String role = driverProfile.getFamilyRole();
        // A null or empty role counts as invalid and is checked first, so FamilyRole.isValid never sees
        // it.
        final boolean hasValidFamilyRole = !TextUtils.isEmpty(role) && FamilyRole.isValid(role);
        // A valid role causes no view call at all.
        if (!hasValidFamilyRole) {
            presenter.view.showRoleError();
        }
    }
}
