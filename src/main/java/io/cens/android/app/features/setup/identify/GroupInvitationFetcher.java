package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.models.GroupInvitation;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Last step before RegistrationSuccessAction. The upload response is ignored and may be null when no
 * picture was chosen.
 */
final class GroupInvitationFetcher implements rx.functions.Func1<ResponseBody, rx.Observable<List<GroupInvitation>>> {
    private final IdentifyPresenterImpl presenter;

    GroupInvitationFetcher(IdentifyPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public rx.Observable<List<GroupInvitation>> call(ResponseBody uploadResponse) {
        return presenter.driverServer.getDriverGroupInvitations();
    }
}
