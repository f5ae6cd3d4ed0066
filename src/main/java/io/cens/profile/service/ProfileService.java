package io.cens.profile.service;

import io.cens.profile.model.DriverProfileModel;

import java.io.File;

import rx.Observable;

/**
 * Reads and changes the signed-in driver's profile.
 */
public interface ProfileService {

    Observable<DriverProfileModel> getProfile();

    Observable<DriverProfileModel> updateProfile(DriverProfileModel driverProfile);

    /**
     * Emits the server's answer as text.
     */
    Observable<String> uploadPicture(File file);
}
