package io.cens.android.sdk.ubi.internal;

import io.cens.android.sdk.core.internal.network.requests.RequestConfig;
import io.cens.android.sdk.core.internal.network.requests.RequestFactory;
import io.cens.android.sdk.core.internal.utils.ParsingUtils;
import io.cens.android.sdk.ubi.internal.models.TripCorrection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.exceptions.OnErrorThrowable;

/**
 * Network interface for the trip and driver score endpoints.
 */
public final class TripApi {

    /**
     * Fetch the trips of the driver and returns them as a JSON array
     * @param startTime start time
     * @param endTime end time
     * @return observable emitting the 'trips' array of the response
     */
    public static Observable<JSONArray> getTrips(long startTime, long endTime) {
        // Times arrive in milliseconds and go into the path in seconds. A start of 1000 ms or less
        // is sent as 1, never 0, while the end is only divided, so an end of 999 ms becomes 0. For
        // example, 1500000000500 ms is sent as 1500000000.
        return RequestFactory.createJsonRequest(RequestConfig.createAuthConfig()
                .setEndpoint("mobile/v2/driver/{driver_id}/trips/start/{start_time}/end/{end_time}")
                .setMethod(RequestConfig.Method.GET)
                .addHeaderParam("Content-Encoding", "gzip")
                .addPathParam("start_time", startTime > 1000 ? startTime / 1000 : 1)
                .addPathParam("end_time", endTime / 1000)
                .addQueryParam("system", "configurable")).create()
                .map(new Func1<JSONObject, JSONArray>() {
                    @Override
                    public JSONArray call(JSONObject response) {
                        // Any failure while parsing the body is rethrown wrapped in
                        // OnErrorThrowable, which is unchecked, so it leaves the call as an error
                        // and not as a checked exception.
                        try {
                            // Emits null when the parsed body has no 'trips' array.
                            return ParsingUtils.parseRawResponse(response).optJSONArray("trips");
                        } catch (Exception e) {
                            throw OnErrorThrowable.from(e);
                        }
                    }
                });
    }

    /**
     * Fetch a trip
     * @param tripId trip ID
     * @return observable emitting the parsed JSON data
     */
    public static Observable<JSONObject> getTrip(String tripId) {
        return RequestFactory.createJsonRequest(RequestConfig.createAuthConfig()
                .setEndpoint("mobile/v2/trip/{trip_id}")
                .setMethod(RequestConfig.Method.GET)
                .addHeaderParam("Content-Encoding", "gzip")
                .addPathParam("trip_id", tripId)
                .addQueryParam("system", "configurable")).create()
                .map(new Func1<JSONObject, JSONObject>() {
                    @Override
                    public JSONObject call(JSONObject response) {
                        // Same error wrapping as getTrips, but the whole parsed body is emitted,
                        // not one field of it.
                        try {
                            return ParsingUtils.parseRawResponse(response);
                        } catch (Exception e) {
                            throw OnErrorThrowable.from(e);
                        }
                    }
                });
    }

    /**
     * Corrects a trip's metadata
     * @param tripId trip ID
     * @param correction trip metadata (to correct)
     * @return observable emitting the response, or the error if the correction could not be
     * serialized
     */
    public static Observable<JSONObject> postTripCorrection(String tripId,
                                                     TripCorrection correction) {
        // Only the JSONException from serializing the correction is caught, and it is returned as
        // an error observable. A null correction still throws from this call.
        try {
            return RequestFactory.createJsonRequest(RequestConfig.createAuthConfig()
                    .setEndpoint("mobile/v2/trip/{trip_id}/corrections")
                    .setMethod(RequestConfig.Method.POST)
                    .addPathParam("trip_id", tripId)
                    .addHeaderParam("Content-Type", "application/json")
                    .addObjectParam(correction.toJSON())).create();
        } catch (JSONException ex) {
            return Observable.error(ex);
        }
    }

    /**
     * Get the driver behavior scoring
     */
    public static Observable<JSONArray> getDriverScores() {
        return RequestFactory.createJsonRequest(RequestConfig.createAuthConfig()
            .setEndpoint("mobile/v2/driver/{driver_id}/score")
            .setMethod(RequestConfig.Method.GET)
            .addHeaderParam("Content-Encoding", "gzip")
            .addQueryParam("system", "configurable")).create()
            .map(new Func1<JSONObject, JSONArray>() {
                @Override
                public JSONArray call(JSONObject response) {
                    try {
                        // Unlike the trip calls, the raw response is read directly without
                        // ParsingUtils.parseRawResponse. Emits null when there is no 'data' array.
                        return response.optJSONArray("data");
                    } catch (Exception e) {
                        throw OnErrorThrowable.from(e);
                    }
                }
            });
    }
}
