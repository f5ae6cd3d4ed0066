/*
 * Registration step run after the session is activated: it uploads the avatar chosen through
 * onPhotoSelected, or passes a null response on when none was chosen, and records which case
 * happened in analytics.
 */
package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.models.DriverSession;

import okhttp3.ResponseBody;

final class ProfilePictureUploader implements rx.functions.Func1<DriverSession, rx.Observable<ResponseBody>> {
    private final IdentifyPresenterImpl presenter;

    ProfilePictureUploader(IdentifyPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public rx.Observable<ResponseBody> call(DriverSession driverSession) {
        final rx.Observable<ResponseBody> uploadObservable;

        if (presenter.mAvatarFile != null) {
            presenter.analytics.sendEvent("Image Uploaded", "Account");
            // The upload's ResponseBody flows to the next flatMap; an upload error fails the whole
            // registration chain.
            uploadObservable = presenter.driverServer.uploadDriverProfilePicture(presenter.mAvatarFile);
        } else {
            // No picture chosen: emit null so the chain continues
            presenter.analytics.sendEvent("Image Skipped", "Account", "Skip");
            // The null response is safe downstream because GroupInvitationFetcher ignores its
            // argument.
            uploadObservable = rx.Observable.just((ResponseBody) null);
        }

        return uploadObservable;
    }
}
