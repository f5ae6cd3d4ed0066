/*
 * Drives the profile screen: saveProfile and onAvatarSelected show loading, start a profile task
 * on the given executor and scheduler, and route its results to inner subscribers. Every
 * subscriber shares ProfileSubscriber's completion and error handling, which hides loading. Before
 * touching the UI, that handling checks the shared view field for null, because destroy clears it
 * to detach the screen. An avatar upload chains into the reusable profile-read task, and a
 * delivered result from either saving or reading closes the screen. destroy cancels the read task
 * held in interactor.
 */
package io.cens.android.app.features.profile;

import io.cens.android.app.core2.helper.ExceptionLogger;
import io.cens.android.app.core2.thread.DefaultSubscriber;
import io.cens.scheduling.SchedulerProvider;
import io.cens.scheduling.ThreadExecutor;
import io.cens.profile.model.DriverProfileModel;
import io.cens.profile.service.ProfileService;
import io.cens.profile.task.GetProfileTask;
import io.cens.profile.task.UpdateProfileTask;
import io.cens.profile.task.UploadPictureTask;

import java.io.File;

public final class ProfilePagePresenter implements ProfileContract.Presenter {

    private final ThreadExecutor threadExecutor;
    private final SchedulerProvider schedulerProvider;
    private final ProfileService profileService;

    /**
     * Not final because destroy sets it to null; subscribers test it before every view call that
     * may run after the screen is gone.
     */
    ProfileContract.ProfileView view;
    final ExceptionLogger exceptionLogger;

    /**
     * Built once in the constructor and reused, so destroy can cancel the profile read that starts
     * after a picture upload.
     */
    final GetProfileTask interactor;

    public ProfilePagePresenter(final ThreadExecutor threadExecutor, final SchedulerProvider schedulerProvider, final ProfileService profileService, final ProfileContract.ProfileView view,
                                final ExceptionLogger exceptionLogger) {
        this.threadExecutor = threadExecutor;
        this.schedulerProvider = schedulerProvider;
        this.profileService = profileService;
        this.view = view;
        this.exceptionLogger = exceptionLogger;
        this.interactor = new GetProfileTask(threadExecutor, schedulerProvider, profileService);
    }

    @Override
    public final void destroy() {
        this.interactor.cancel();
        this.view = null;
    }

    @Override
    public final void saveProfile(final String name, final String email, final String team) {
        this.view.showLoading();
        final DriverProfileModel model = DriverProfileModel.create(name, email, team, null);
        new UpdateProfileTask(this.threadExecutor, this.schedulerProvider, this.profileService, model).execute(new SaveSubscriber());
    }

    @Override
    public final void onAvatarSelected(final File image) {
        // Same precondition as saveProfile. The upload result itself is not shown; a successful
        // upload triggers a full profile read in PictureUploadSubscriber.
        this.view.showLoading();
        // upload the picture and then get the whole profile
        new UploadPictureTask(this.threadExecutor, this.schedulerProvider, this.profileService, image).execute(new PictureUploadSubscriber());
    }

    /**
     * Observable base subscriber
     */
    private class ProfileSubscriber<T> extends DefaultSubscriber<T> {
        @Override
        public void onCompleted() {
            // Returns early once the view is detached, so no UI call reaches a destroyed screen.
            if (ProfilePagePresenter.this.view == null) {
                return;
            }
            ProfilePagePresenter.this.view.hideLoading();
            ProfilePagePresenter.this.view.closeKeyboard();
        }

        @Override
        public void onError(final Throwable throwable) {
            // Errors are always logged, even after destroy; only the UI feedback depends on the
            // view still being attached.
            if (ProfilePagePresenter.this.view != null) {
                ProfilePagePresenter.this.view.hideLoading();
                ProfilePagePresenter.this.view.showError(throwable.getLocalizedMessage());
            }
            ProfilePagePresenter.this.exceptionLogger.log(throwable);
        }
    }

    /**
     * Subscriber for the task set to upload the avatar picture
     */
    private final class PictureUploadSubscriber extends ProfilePagePresenter.ProfileSubscriber<Object> {

        @Override
        public final void onNext(final Object o) {
            // Skips the follow-up read when the view is gone, so a detached screen starts no new
            // work.
            if (ProfilePagePresenter.this.view == null) {
                return;
            }
            // if we upload the picture correctly, let's read the profile again
            ProfilePagePresenter.this.interactor.execute(new ProfilePagePresenter.SaveSubscriber());
        }
    }

    /**
     * Subscriber that closes the screen once a profile task delivers its result
     */
    private final class SaveSubscriber extends ProfilePagePresenter.ProfileSubscriber<Object> {

        @Override
        public final void onNext(final Object profileModel) {
            // The delivered value is ignored; any result counts as success and closes the screen,
            // while hiding loading is left to the inherited onCompleted.
            if (ProfilePagePresenter.this.view != null) {
                ProfilePagePresenter.this.view.closeScreen();
            }
        }
    }
}
