/*
 * Sends the profile given at construction to ProfileService.updateProfile on the base task's
 * threads; the same task sends that same profile again on each execute.
 */
package io.cens.profile.task;

import io.cens.profile.model.DriverProfileModel;
import io.cens.profile.service.ProfileService;
import io.cens.scheduling.SchedulerProvider;
import io.cens.scheduling.ThreadExecutor;

import rx.Observable;

/**
 * Saves the given profile and emits the profile the server answers with.
 */
public final class UpdateProfileTask extends ProfileTask<DriverProfileModel> {

    private final ProfileService profileService;
    /**
     * Fixed per task; a different edit needs a new task.
     */
    private final DriverProfileModel profile;

    public UpdateProfileTask(final ThreadExecutor threadExecutor, final SchedulerProvider schedulerProvider,
                             final ProfileService profileService, final DriverProfileModel profile) {
        super(threadExecutor, schedulerProvider);
        this.profileService = profileService;
        this.profile = profile;
    }

    @Override
    Observable<DriverProfileModel> buildObservable() {
        return profileService.updateProfile(profile);
    }
}
