/*
 * Builds the network calls behind recording and tracking as RxJava Observables. Each method fills
 * a RequestConfig with an endpoint, method, headers and body, then hands it to RequestFactory. The
 * {device_id} and {driver_id} placeholders are left in the endpoint strings for the request layer
 * to fill. JSON responses are unwrapped with ParsingUtils.parseRawResponse before being mapped to
 * models. Exceptions thrown while a request is being built come back as error Observables, not as
 * throws to the caller. Survey results skip the network in on-prem mode and go onto the recording
 * event bus instead.
 */
package io.cens.android.sdk.recording.internal;

import io.cens.android.sdk.core.error.CensioException;
import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.models.SurveyResult;
import io.cens.android.sdk.core.internal.network.requests.RequestConfig;
import io.cens.android.sdk.core.internal.network.requests.RequestFactory;
import io.cens.android.sdk.core.internal.utils.ConfigUtils;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.ParsingUtils;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.SettingsEvent;
import io.cens.android.sdk.recording.internal.tracking.TrackingPauseContext;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.models.RecordingPauseSchedule;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;
import rx.exceptions.OnErrorThrowable;

/**
 * Defines all requests related to recording and tracking.
 */
public final class RecordingRequests {

    /**
     * Posts a gzip-compressed msgpack report chunk with no response body. On success or on a
     * dropped chunk the stream emits context, so a caller can tell which chunk finished.
     */
    public static rx.Observable<Object> uploadReports(byte[] payload, final Object context) {
        return RequestFactory.createNoResponseRequest(
                RequestConfig.createAuthConfig()
                             .setEndpoint("mobile/v2/device/{device_id}/reports?version=1")
                             .setMethod(RequestConfig.Method.POST)
                             .setContext(context)
                             .addHeaderParam("Content-Type", "application/x-msgpack")
                             .addHeaderParam("Content-Encoding", "gzip")
                             .addByteParam(payload),
                true).create().onErrorResumeNext(new Func1<Throwable, rx.Observable<Object>>() {
            @Override
            public rx.Observable<Object> call(Throwable throwable) {
                // A client error means the chunk will never be accepted, so it is dropped.
                if (throwable instanceof CensioException) {
                    // Only CensioException carries an HTTP status, so other throwables skip this
                    // check and go straight to the error path.
                    int status = ((CensioException) throwable).getStatus();
                    // For example, status 413 falls in 400..499 and the chunk is dropped, while
                    // 503 or 302 is passed on as an error.
                    if (status >= 400 && status < 500) {
                        Logger.w("Requests", "Discarding invalid chunk. http_status=%d", status);
                        // Emitting the caller's context instead of an error lets the subscriber
                        // treat the chunk as handled and move on to the next one.
                        return rx.Observable.just(context);
                    }
                }
                // Server errors, network failures and non-Censio exceptions stay errors, so the
                // caller can keep the chunk and retry it later.
                return rx.Observable.error(throwable);
            }
        });
    }

    /**
     * Marks this session's device as the driver's active recording device with a PUT of a
     * one-field JSON body.
     */
    public static rx.Observable<JSONObject> setActiveRecordingDevice() {
        // The try covers both JSONObject.put and the session lookup, so any failure in them
        // reaches subscribers through onError.
        try {
            JSONObject params = new JSONObject();
            params.put("active_recording_device", Registrar.getCoreManager().getSession().getDeviceId());

            return RequestFactory.createJsonRequest(
                    RequestConfig.createAuthConfig()
                                 .setEndpoint("mobile/v2/driver/{driver_id}/active-recording-device")
                                 .setMethod(RequestConfig.Method.PUT)
                                 .addHeaderParam("Content-Type", "application/json")
                                 .addObjectParam(params)).create();
        }
        catch (Exception e) {
            return rx.Observable.error(e);
        }
    }

    /**
     * All four booleans must be present in the parsed response. org.json getBoolean throws when a
     * key is missing or not a boolean, and the catch below wraps any such exception with
     * OnErrorThrowable.from.
     */
    public static rx.Observable<TrackingPauseContext> fetchRecordingIntent() {
        return RequestFactory.createJsonRequest(
                RequestConfig.createAuthConfig()
                             .setEndpoint("mobile/v2/device/{device_id}/recording-intent")
                             .setMethod(RequestConfig.Method.GET))
                             .create()
                             .map(new Func1<JSONObject, TrackingPauseContext>() {
                                 @Override
                                 public TrackingPauseContext call(JSONObject response) {
                                     try {
                                         // The wrapper object from the response is unwrapped
                                         // first; the four flags are then read from the inner
                                         // object.
                                         JSONObject inner = ParsingUtils.parseRawResponse(response);
                                         // unattended_trip_recording is required by the Builder
                                         // constructor, and the other three flags are set on it
                                         // afterwards.
                                         return new TrackingPauseContext.Builder(
                                                 inner.getBoolean("unattended_trip_recording"))
                                                 .setHeartbeatRecording(inner.getBoolean("heartbeat"))
                                                 .setDriverRecordingIntent(
                                                         inner.getBoolean("driver_recording_intent"))
                                                 .setCompanyRecordingIntent(
                                                         inner.getBoolean("company_recording_intent"))
                                                 .build();
                                     }
                                     catch (Exception e) {
                                         throw OnErrorThrowable.from(e);
                                     }
                                 }
                             });
    }

    /**
     * Uploads on the v3 endpoint, while fetch and delete use v2 of the same resource.
     */
    public static rx.Observable<JSONObject> uploadRecordingPauseSchedule(
            RecordingPauseSchedule pauseSchedule) {
        // A null pauseSchedule or a toJSON failure throws inside the try and is returned as an
        // error Observable.
        try {
            return RequestFactory.createJsonRequest(
                    RequestConfig.createAuthConfig()
                                 .setEndpoint("mobile/v3/driver/{driver_id}/unattended-recording-pause")
                                 .setMethod(RequestConfig.Method.PUT)
                                 .addHeaderParam("Content-Type", "application/json")
                                 .addObjectParam(pauseSchedule.toJSON())).create();
        }
        catch (Exception e) {
            return rx.Observable.error(e);
        }
    }

    /**
     * GETs the driver's pause schedule and maps the unwrapped response through
     * RecordingPauseSchedule.createFromJSON.
     */
    public static rx.Observable<RecordingPauseSchedule> fetchRecordingPauseSchedule() {
        return RequestFactory.createJsonRequest(
                RequestConfig.createAuthConfig()
                             .setEndpoint("mobile/v2/driver/{driver_id}/unattended-recording-pause")
                             .setMethod(RequestConfig.Method.GET)
                             .addHeaderParam("Content-Type", "application/json")).create()
                             .map(new Func1<JSONObject, RecordingPauseSchedule>() {
                                 @Override
                                 public RecordingPauseSchedule call(JSONObject response) {
                                     try {
                                         JSONObject inner = ParsingUtils.parseRawResponse(response);
                                         return RecordingPauseSchedule.createFromJSON(inner);
                                     }
                                     catch (JSONException e) {
                                         throw OnErrorThrowable.from(e);
                                     }
                                 }
                             });
    }

    /**
     * Sends a DELETE with no body; the raw JSON response is passed through without parsing.
     */
    public static rx.Observable<JSONObject> deleteRecordingPauseSchedule() {
        return RequestFactory.createJsonRequest(
                RequestConfig.createAuthConfig()
                             .setEndpoint("mobile/v2/driver/{driver_id}/unattended-recording-pause")
                             .setMethod(RequestConfig.Method.DELETE)
                             .addHeaderParam("Content-Type", "application/json")).create();
    }

    /**
     * Returns an Observable of the upload response, or of an empty JSONObject when the result is
     * handled locally.
     */
    public static rx.Observable<JSONObject> uploadSurveyResult(SurveyResult surveyResult) {
        if (ConfigUtils.isOnPremMode()) {
            // The sticky SettingsEvent supplies the current settings; it is null when no settings
            // have been posted to the bus.
            SettingsEvent settings = RecordingManager.getInstance().getEventBus().getStickyEvent(
                    SettingsEvent.class);
            if (settings != null) {
                // The survey is stored as a SURVEY-type TrackingPoint stamped with the current
                // wall-clock time, so it is recorded alongside the location samples.
                TrackingPoint point = new TrackingPoint.TrackingPointBuilder(
                        TrackingPoint.SensorType.SURVEY, settings.settings,
                        System.currentTimeMillis()).setSurveyResult(surveyResult).build();
                RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(point));
                // An empty JSONObject keeps the return type the same as the network path, although
                // nothing was sent.
                return rx.Observable.just(new JSONObject());
            }
            else {
                return rx.Observable.error(new IllegalStateException("Sample SDK is not activated."));
            }
        }
        else {
            // Outside on-prem mode the upload is delegated entirely to the core manager.
            return Registrar.getCoreManager().uploadSurveyResult(surveyResult);
        }
    }
}
