/*
 * Stateless RxJava map function that turns a `DriverProfile` into a `DriverProfileModel` through
 * `DriverProfileMapper`. `ProfileRepositoryImpl.updateProfile` uses it on the update response. One
 * shared instance is exposed via `getInstance`, and the private constructor blocks other
 * instances.
 */
package io.cens.data.feature.profile.remote;

import io.cens.data.feature.profile.model.DriverProfile;
import io.cens.data.feature.profile.model.DriverProfileMapper;
import io.cens.profile.model.DriverProfileModel;

import rx.functions.Func1;

final class DriverProfileModelMapper implements Func1<DriverProfile, DriverProfileModel> {

    private static final DriverProfileModelMapper INSTANCE = new DriverProfileModelMapper();

    private DriverProfileModelMapper() {

    }

    public static Func1<DriverProfile, DriverProfileModel> getInstance() {
        return INSTANCE;
    }

    @Override
    public DriverProfileModel call(DriverProfile driverProfile) {
        return DriverProfileMapper.toDomain(driverProfile);
    }
}
