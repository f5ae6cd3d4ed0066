package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.models.GroupInvitation;
import io.cens.family.R;

import java.util.List;

import rx.functions.Action1;

/**
 * Last step of registerDriver. With no invitations a group named after the new driver is created,
 * otherwise the invitations are offered (message 9), as in loadGroupInvitations().
 */
final class RegistrationSuccessAction implements Action1<List<GroupInvitation>> {
    private final IdentifyPresenterImpl presenter;
    private final String name;

    RegistrationSuccessAction(IdentifyPresenterImpl presenter, String name) {
        this.presenter = presenter;
        this.name = name;
    }

    @Override
    public void call(List<GroupInvitation> invitations) {
        presenter.view.hideLoading(5);
        if (invitations.isEmpty()) {
            presenter.createGroup(presenter.view.formatMessage(R.string.group_name_format, name));
        } else {
            presenter.view.showMessage(9);
            presenter.view.showGroupInvitations(invitations);
        }
    }
}
