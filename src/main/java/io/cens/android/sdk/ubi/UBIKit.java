/*
 * Turns TripApi JSON responses into trip and score models and hands them to callers either as
 * Observables or through ResponseListener callbacks. Each public Observable method logs its call,
 * checks any arguments synchronously, and returns a chain built by a private helper that parses
 * the JSON with the matching model's createFromJSON. Every correction overload ends in one of two
 * four-argument methods that post a TripCorrection and then fetch the same trip id again.
 * Activation checks the configuration mode and then runs the sync hook, and termination runs the
 * data-clearing hook. The class holds no state besides its log tag.
 */
package io.cens.android.sdk.ubi;

import android.content.Intent;

import io.cens.android.sdk.core.PermissionListener;
import io.cens.android.sdk.core.internal.network.requests.Request;
import io.cens.android.sdk.core.internal.utils.Check;
import io.cens.android.sdk.core.internal.utils.ConfigUtils;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.ubi.internal.TripApi;
import io.cens.android.sdk.ubi.internal.models.TripCorrection;
import io.cens.android.sdk.ubi.models.ExpandedTrip;
import io.cens.android.sdk.ubi.models.ScoreDimensions;
import io.cens.android.sdk.ubi.models.Trip;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

/**
 * Every listener overload delegates to its Observable overload and only adds the Schedulers.io() and
 * AndroidSchedulers.mainThread() scheduling plus the listener calls. The permission API is
 * unsupported, and the sync and data hooks only log.
 */
public class UBIKit implements IUBIKit {

    /**
     * Tag for every Logger.t call in this class.
     */
    private static final String TAG = "UBIKit";

    @Override
    public void fetchScoreDimensions(final ResponseListener<ScoreDimensions> listener) {
        // Calling the Observable overload first makes its logging run on the caller's thread,
        // before anything is scheduled.
        final Observable<ScoreDimensions> scoreDimensionsData = fetchScoreDimensions();
        // subscribeOn(Schedulers.io()) moves the subscription off the caller's thread, and
        // observeOn(mainThread()) delivers both callbacks on the Android main thread. The returned
        // Subscription is not kept, so the caller has no handle to cancel it.
        scoreDimensionsData.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ScoreDimensions>() {
                    @Override
                    public void call(final ScoreDimensions scoreDimensions) {
                        // A null listener is allowed: on success nothing is called, while the
                        // error path still hands the null listener to Request.error.
                        if (listener != null) {
                            listener.onSuccess(scoreDimensions);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        // Receives transport failures as well as the JSONException that
                        // fetchScoreDimensionsData wraps with OnErrorThrowable.
                        Request.error(throwable, listener);
                    }
                });
    }

    @Override
    public Observable<ScoreDimensions> fetchScoreDimensions() {
        Logger.t(TAG, "fetchScoreDimensions()");

        return fetchScoreDimensionsData();
    }

    @Override
    public void fetchTrips(final long startTimeMs, final long endTimeMs, final ResponseListener<List<Trip>> listener) {
        // Called before scheduling so that a failed time check throws here, on the caller's
        // thread, instead of being delivered to the listener.
        final Observable<List<Trip>> tripsData = fetchTrips(startTimeMs, endTimeMs);
        tripsData.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Trip>>() {
                    @Override
                    public void call(final List<Trip> trips) {
                        if (listener != null) {
                            listener.onSuccess(trips);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        // Same error path as the other listener overloads, including parse
                        // failures from fetchSortedTrips.
                        Request.error(throwable, listener);
                    }
                });
    }

    @Override
    public Observable<List<Trip>> fetchTrips(final long startTimeMs, final long endTimeMs) {
        Logger.t(TAG, "fetchTrips()");

        // A negative start, such as -1, is rejected before any request is built.
        Check.positiveOrZero(startTimeMs, "startTimeMs");
        // End is compared against start, so a range like start 5000 and end 1000 fails here and
        // TripApi.getTrips is never called.
        Check.largerThan(endTimeMs, "endTimeMs", startTimeMs, "startTimeMs");

        // Parsing and newest-first sorting both happen inside the returned chain, after the
        // response arrives.
        return fetchSortedTrips(startTimeMs, endTimeMs);
    }

    @Override
    public void fetchExpandedTrip(final String tripId, final ResponseListener<ExpandedTrip> listener) {
        // The tripId check runs inside this call, so a null or empty id throws to the caller
        // rather than reaching the listener.
        final Observable<ExpandedTrip> expandedTripData = fetchExpandedTrip(tripId);
        expandedTripData.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ExpandedTrip>() {
                    @Override
                    public void call(final ExpandedTrip expandedTrip) {
                        if (listener != null) {
                            listener.onSuccess(expandedTrip);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        Request.error(throwable, listener);
                    }
                });
    }

    @Override
    public Observable<ExpandedTrip> fetchExpandedTrip(final String tripId) {
        Logger.t(TAG, "fetchExpandedTrip()");

        // A null or empty id is rejected before TripApi is reached.
        Check.notNullOrEmpty(tripId, "tripId");

        // Uses the same parser as the refetch in correctExpandedTrip, so both return an
        // ExpandedTrip built the same way.
        return fetchExpandedTripData(tripId);
    }

    @Override
    public void correctTrip(final String tripId, final int eventId, final int status, final ResponseListener<Trip> listener) {
        // Passes comment 0, the same value the three-argument Observable overload sends, so both
        // forms post an identical correction.
        correctTrip(tripId, eventId, status, 0, listener);
    }

    @Override
    public Observable<Trip> correctTrip(final String tripId, final int eventId, final int status) {
        return correctTrip(tripId, eventId, status, 0);
    }

    @Override
    public void correctTrip(final String tripId, final int eventId, final int status, final int comment, final ResponseListener<Trip> listener) {
        // The tripId check in the four-argument overload runs during this call, before scheduling,
        // so an empty id throws to the caller instead of reaching the listener.
        correctTrip(tripId, eventId, status, comment).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Trip>() {
                    @Override
                    public void call(final Trip trip) {
                        if (listener != null) {
                            listener.onSuccess(trip);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        Request.error(throwable, listener);
                    }
                });
    }

    @Override
    public Observable<Trip> correctTrip(final String tripId, final int eventId, final int status, final int comment) {
        Logger.t(TAG, "correctTrip()");

        // Checked before the post is built, so an invalid id never produces a TripCorrection.
        Check.notNullOrEmpty(tripId, "tripId");

        // After the correction is posted, the trip is fetched again
        return TripApi
                .postTripCorrection(tripId, new TripCorrection(eventId, status, comment))
                .flatMap(new Func1<JSONObject, Observable<Trip>>() {
                    @Override
                    public Observable<Trip> call(final JSONObject jsonObject) {
                        // The post response is ignored; the emitted Trip comes only from this
                        // second request. If the post fails, flatMap never calls this and the
                        // post's error reaches the subscriber instead.
                        return fetchTrip(tripId);
                    }
                });
    }

    @Override
    public void correctExpandedTrip(final String tripId, final int eventId, final int status, final ResponseListener<ExpandedTrip> listener) {
        correctExpandedTrip(tripId, eventId, status, 0, listener);
    }

    @Override
    public Observable<ExpandedTrip> correctExpandedTrip(final String tripId, final int eventId, final int status) {
        // Passes comment 0, matching the listener overload with three correction arguments.
        return correctExpandedTrip(tripId, eventId, status, 0);
    }

    @Override
    public void correctExpandedTrip(final String tripId, final int eventId, final int status, final int comment, final ResponseListener<ExpandedTrip> listener) {
        correctExpandedTrip(tripId, eventId, status, comment).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ExpandedTrip>() {
                    @Override
                    public void call(final ExpandedTrip expandedTrip) {
                        if (listener != null) {
                            listener.onSuccess(expandedTrip);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        Request.error(throwable, listener);
                    }
                });
    }

    @Override
    public Observable<ExpandedTrip> correctExpandedTrip(final String tripId, final int eventId, final int status, final int comment) {
        Logger.t(TAG, "correctExpandedTrip()");

        // Rejects a null or empty id before any network call.
        Check.notNullOrEmpty(tripId, "tripId");

        // After the correction is posted, the expanded trip is fetched again
        return TripApi
                .postTripCorrection(tripId, new TripCorrection(eventId, status, comment))
                .flatMap(new Func1<JSONObject, Observable<ExpandedTrip>>() {
                    @Override
                    public Observable<ExpandedTrip> call(final JSONObject jsonObject) {
                        // Posts the same correction as correctTrip; only the refetch differs,
                        // parsing the response as an ExpandedTrip instead of a Trip.
                        return fetchExpandedTripData(tripId);
                    }
                });
    }

    @Override
    public void parsePushIntent(final Intent intent) {
        // Only logs; the intent is not read.
        Logger.t(TAG, "parsePushIntent()");
    }

    @Override
    public void forceSync() {
        // Only logs; onActivated calls it after the mode check.
        Logger.t(TAG, "forceSync()");
    }

    @Override
    public void clearData() {
        // Only logs; onTerminated calls it.
        Logger.t(TAG, "clearData()");
    }

    @Override
    public void onActivated() {
        Logger.t(TAG, "onActivated()");
        // Runs before forceSync, so if this check throws, the sync hook is not reached.
        ConfigUtils.assertSaaSMode();
        forceSync();
    }

    @Override
    public void onTerminated() {
        Logger.t(TAG, "onTerminated()");
        clearData();
    }

    @Override
    public void addPermissionListener(final PermissionListener permissionListener) {
        Logger.t(TAG, "addPermissionListener()");
        // Logging happens before the throw, so every attempt still appears in the log; the throw
        // is unconditional.
        throw new UnsupportedOperationException("The permission API is not applicable for the UBIKit.");
    }

    @Override
    public void removePermissionListener(final PermissionListener permissionListener) {
        Logger.t(TAG, "removePermissionListener()");
        // Same unconditional UnsupportedOperationException as addPermissionListener.
        throw new UnsupportedOperationException("The permission API is not applicable for the UBIKit.");
    }

    @Override
    public Map<String, Integer> getPermissions() {
        Logger.t(TAG, "getPermissions()");
        // Throws instead of returning an empty map, so callers cannot read permissions from this
        // kit.
        throw new UnsupportedOperationException("The permission API is not applicable for the UBIKit.");
    }

    /**
     * Only caller is fetchTrips, which has already validated the range.
     */
    private Observable<List<Trip>> fetchSortedTrips(final long startTimeMs, final long endTimeMs) {
        return TripApi.getTrips(startTimeMs, endTimeMs)
                .map(new Func1<JSONArray, List<Trip>>() {
                    @Override
                    public List<Trip> call(final JSONArray jsonArray) {
                        try {
                            // Parses the whole array at once, so a single malformed entry fails
                            // the entire list through the catch below.
                            final List<Trip> tripList = Trip.createFromJSON(jsonArray);
                            // Latest start time first
                            Collections.sort(tripList, new Comparator<Trip>() {
                                @Override
                                public int compare(final Trip trip1, final Trip trip2) {
                                    // Orders by start time in descending order using comparisons
                                    // instead of subtracting longs, which avoids overflow when the
                                    // difference is narrowed to an int. Example: trips starting at
                                    // 100 and 200 give compare(100, 200) = 1, so the trip starting
                                    // at 200 comes first; equal starts return 0 and keep their
                                    // relative order under Collections.sort.
                                    return (trip1.getStartTimeMs() < trip2.getStartTimeMs()) ? 1 :
                                            (trip1.getStartTimeMs() == trip2.getStartTimeMs()) ? 0 :
                                                    -1;
                                }
                            });
                            return tripList;
                        } catch (final JSONException e) {
                            // map cannot throw the checked JSONException, so it is wrapped as a
                            // runtime OnErrorThrowable that RxJava routes to onError and so to the
                            // listener's error path.
                            throw OnErrorThrowable.from(e);
                        }
                    }
                });
    }

    /**
     * Used only by correctTrip's refetch after a posted correction.
     */
    private Observable<Trip> fetchTrip(final String tripId) {
        return TripApi.getTrip(tripId)
                .map(new Func1<JSONObject, Trip>() {
                    @Override
                    public Trip call(final JSONObject jsonObject) {
                        try {
                            // Uses the single-object createFromJSON overload, unlike the array
                            // form in fetchSortedTrips.
                            return Trip.createFromJSON(jsonObject);
                        } catch (final JSONException e) {
                            throw OnErrorThrowable.from(e);
                        }
                    }
                });
    }

    /**
     * Shared by fetchExpandedTrip and correctExpandedTrip; it reads the same TripApi.getTrip
     * response as fetchTrip but parses it as an ExpandedTrip.
     */
    private Observable<ExpandedTrip> fetchExpandedTripData(final String tripId) {
        return TripApi.getTrip(tripId)
                .map(new Func1<JSONObject, ExpandedTrip>() {
                    @Override
                    public ExpandedTrip call(final JSONObject jsonObject) {
                        try {
                            return ExpandedTrip.createFromJSON(jsonObject);
                        } catch (final JSONException e) {
                            throw OnErrorThrowable.from(e);
                        }
                    }
                });
    }

    /**
     * The driver-scores endpoint returns a JSONArray, which is parsed into one ScoreDimensions
     * object.
     */
    private Observable<ScoreDimensions> fetchScoreDimensionsData() {
        return TripApi.getDriverScores()
                .map(new Func1<JSONArray, ScoreDimensions>() {
                    @Override
                    public ScoreDimensions call(final JSONArray jsonArray) {
                        try {
                            return ScoreDimensions.createFromJSON(jsonArray);
                        } catch (final JSONException e) {
                            // As in the other helpers, a parse failure becomes an onError event
                            // and no partial ScoreDimensions is emitted.
                            throw OnErrorThrowable.from(e);
                        }
                    }
                });
    }

}
