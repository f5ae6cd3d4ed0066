/*
 * Declares the driver profile HTTP calls for Retrofit; every method sends the session token as the
 * Authorization header, puts the driver id into the path and returns an Observable of the answer.
 */
package io.cens.data.feature.profile.network;

import io.cens.data.feature.profile.model.DriverProfile;
import io.cens.data.feature.profile.model.UpdateDriverProfileBody;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * The driver profile endpoints, for Retrofit.
 */
public interface ProfileRestService {

    @GET("tmfa/drivers/{driver_id}")
    Observable<DriverProfile> getProfile(
            @Header("Authorization") String sessionToken,
            @Path("driver_id") String driverId);

    /**
     * Sends the changes as the body and emits the profile as the server returns it.
     */
    @PATCH("tmfa/drivers/{driver_id}")
    Observable<DriverProfile> updateDriverProfile(
            @Header("Authorization") String sessionToken,
            @Path("driver_id") String driverId,
            @Body UpdateDriverProfileBody body);

    /**
     * The image body is posted as the caller built it, so its media type comes from that
     * RequestBody; the answer stays unparsed.
     */
    @POST("tmfa/drivers/{driver_id}/profile-picture")
    Observable<ResponseBody> uploadDriverProfilePicture(
            @Header("Authorization") String sessionToken,
            @Path("driver_id") String driverId,
            @Body RequestBody profileImage);
}
