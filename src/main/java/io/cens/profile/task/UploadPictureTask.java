/*
 * Hands the picture file to ProfileService.uploadPicture on the base task's threads and delivers
 * the server's answer as text to the subscriber.
 */
package io.cens.profile.task;

import io.cens.profile.service.ProfileService;
import io.cens.scheduling.SchedulerProvider;
import io.cens.scheduling.ThreadExecutor;

import java.io.File;

import rx.Observable;

/**
 * Uploads the image file as the driver's profile picture.
 */
public final class UploadPictureTask extends ProfileTask<String> {

    private final ProfileService profileService;
    /**
     * Held per task, so each execute uploads this same file again.
     */
    private final File picture;

    public UploadPictureTask(final ThreadExecutor threadExecutor, final SchedulerProvider schedulerProvider,
                             final ProfileService profileService, final File picture) {
        super(threadExecutor, schedulerProvider);
        this.profileService = profileService;
        this.picture = picture;
    }

    @Override
    Observable<String> buildObservable() {
        return profileService.uploadPicture(picture);
    }
}
