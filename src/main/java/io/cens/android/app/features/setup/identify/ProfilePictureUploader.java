package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.models.DriverProfile;
import io.cens.android.app.core.models.DriverSession;

/**
 * Second step after registration. mAvatarFile comes from onPhotoSelected and survives recreation
 * through saved state.
 */
final class ProfilePictureUploader implements rx.b.e<DriverSession, rx.d_2<DriverProfile>> {
    private final IdentifyPresenterImpl presenter;

    ProfilePictureUploader(IdentifyPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public rx.d_2<DriverProfile> call(DriverSession driverSession) {
        final rx.d_2<DriverProfile> uploadObservable;

        if (presenter.mAvatarFile != null) {
            presenter.analytics.sendEvent("Image Uploaded", "Account");
            uploadObservable = presenter.driverServer.uploadDriverProfilePicture(presenter.mAvatarFile);
        } else {
            // No picture chosen: emit null so the chain continues
            presenter.analytics.sendEvent("Image Skipped", "Account", "Skip");
            // The null profile is safe downstream because GroupInvitationFetcher ignores its
            // argument.
            uploadObservable = rx.d_2.a((DriverProfile) null);
        }

        return uploadObservable;
    }
}
