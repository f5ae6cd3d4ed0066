/*
 * `ProfileService` backed by a Retrofit REST interface. The constructor builds the Retrofit
 * service once. Each call reads the current session's access token and driver id, issues the
 * request, and converts the response in an RxJava map step. Profile reads and updates come back as
 * `DriverProfile` JSON mapped to `DriverProfileModel`, while picture uploads return the raw
 * response body as a String.
 */
package io.cens.data.feature.profile.remote;

import com.google.gson.Gson;

import io.cens.android.sdk.core.SessionManager;
import io.cens.data.feature.profile.model.UpdateDriverProfileBody;
import io.cens.data.feature.profile.network.ProfileRestService;
import io.cens.data.util.StringUtils;
import io.cens.profile.model.DriverProfileModel;
import io.cens.profile.service.ProfileService;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implementation of {@link ProfileService}
 *
 */
public final class ProfileRepositoryImpl implements ProfileService {

    private final ProfileRestService service;

    public ProfileRepositoryImpl(OkHttpClient okHttpClient, Gson gson, String baseUrl) {
        // The supplied `Gson` converts request and response bodies, so `DriverProfile` and
        // `UpdateDriverProfileBody` are handled by whatever adapters that Gson has registered. The
        // RxJava call adapter lets the service methods return Observables.
        service = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ProfileRestService.class);
    }

    @Override
    public rx.Observable<DriverProfileModel> getProfile() {
        // Token and driver id are read when `getProfile` is called, not when the Observable is
        // subscribed, so a session change in between is not seen.
        return service.getProfile(getAccessToken(), getDriverId())
                .map(DriverProfileToModelMapper.getInstance());
    }

    @Override
    public rx.Observable<DriverProfileModel> updateProfile(DriverProfileModel driverProfile) {
        // Name and email must be non-null or `UpdateDriverProfileBody.create` throws before any
        // request is built. A null or empty team becomes null, which the body adapter omits. For
        // example, team "" sends no `team_code` key.
        return service.updateDriverProfile(
                getAccessToken(),
                getDriverId(),
                UpdateDriverProfileBody.create(
                        driverProfile.getName(),
                        driverProfile.getEmail(),
                        (driverProfile.getTeam() != null && StringUtils.isNotEmpty(driverProfile.getTeam()))
                                ? driverProfile.getTeam()
                                : null
                )
        ).map(DriverProfileModelMapper.getInstance());
    }

    @Override
    public rx.Observable<String> uploadPicture(File file) {
        final RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        return service.uploadDriverProfilePicture(getAccessToken(), getDriverId(), requestFile)
                .map(ResponseBodyToStringMapper.getInstance());
    }

    private static String getAccessToken() {
        // Without a session both helpers return an empty string, so the request is still sent with
        // empty credentials instead of failing here.
        return SessionManager.getInstance().hasSession()
                ? SessionManager.getInstance().getSession().getAccessToken() : "";
    }

    private static String getDriverId() {
        return SessionManager.getInstance().hasSession()
                ? SessionManager.getInstance().getSession().getDriverId() : "";
    }
}
