/*
 * Wraps ProfileService.getProfile in the base task, so execute runs the fetch on the thread
 * executor and delivers the profile on the provider's scheduler.
 */
package io.cens.profile.task;

import io.cens.profile.model.DriverProfileModel;
import io.cens.profile.service.ProfileService;
import io.cens.scheduling.SchedulerProvider;
import io.cens.scheduling.ThreadExecutor;

import rx.Observable;

/**
 * Reads the driver's profile.
 */
public final class GetProfileTask extends ProfileTask<DriverProfileModel> {

    private final ProfileService profileService;

    public GetProfileTask(final ThreadExecutor threadExecutor, final SchedulerProvider schedulerProvider,
                          final ProfileService profileService) {
        super(threadExecutor, schedulerProvider);
        this.profileService = profileService;
    }

    @Override
    Observable<DriverProfileModel> buildObservable() {
        // Called anew on each execute, so each run makes its own fetch.
        return profileService.getProfile();
    }
}
