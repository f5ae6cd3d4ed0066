package io.cens.android.sdk.ubi.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.cens.android.sdk.ubi.internal.models.Sensors;
import io.cens.android.sdk.ubi.internal.models.TripCorrection;
import io.cens.android.sdk.ubi.internal.models.TripLocation;
import io.cens.android.sdk.ubi.internal.models.TripPrediction;
import io.cens.android.sdk.ubi.internal.models.TripRouteDelegate;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to represent a Trip with added extraneous data, such as a Trip route.
 *
 * @see Trip
 * @see ITripRoute
 */
public class ExpandedTrip extends Trip implements Parcelable, ITripRoute {

    /**
     * Keys read with get* are required and throw JSONException when absent; the opt* keys
     * (backend_version_hash, both locations, score) may be missing.
     */
    public static ExpandedTrip createFromJSON(JSONObject obj) throws JSONException {
        // A missing score array becomes an empty list through ScoreDimension.createFromJSON, and
        // each entry is built as a plain ScoreDimension.
        return new ExpandedTrip(obj.getString("id"),
                obj.optString("backend_version_hash"),
                TripLocation.createFromJSON(obj.optJSONObject("start_location")),
                TripLocation.createFromJSON(obj.optJSONObject("end_location")),
                obj.getDouble("start_time"),
                obj.getDouble("end_time"),
                obj.getString("start_tz_offset"),
                obj.getString("end_tz_offset"),
                obj.getDouble("distance"),
                obj.getBoolean("power_saving"),
                TripPrediction.createFromJSON(obj.getJSONObject("transit_mode")),
                TripPrediction.createFromJSON(obj.getJSONObject("operator_mode")),
                TripPrediction.createFromJSON(obj.getJSONObject("exit_door")),
                TripCorrection.createFromJSON(obj.getJSONObject("corrections")),
                TripEvent.createFromJSON(obj.getJSONArray("events")),
                ScoreDimension.createFromJSON(obj.optJSONArray("score")),
                Sensors.createFromJSON(obj.getJSONObject("sensors")));
    }

    /**
     * Sensors are not passed to Trip; they live only in this delegate, which also supplies the
     * route and the event intersections.
     */
    private final TripRouteDelegate mRouteDelegate;

    /**
     * Constructor.
     *
     * @param id                the trip identifier
     * @param versionHash       the backend version hash
     * @param startLocation     the trip start location
     * @param endLocation       the trip end location
     * @param startTimestamp    the trip start timestamp
     * @param endTimestamp      the trip end timestamp
     * @param startTzOffset     the trip start timezone offset
     * @param endTzOffset       the trip end timezone offset
     * @param distance          the trip distance
     * @param powerSaving       whether power-saving mode was on
     * @param transitMode       transit mode prediction
     * @param operatorMode      driver/passenger prediction
     * @param exitDoor          exit door prediction
     * @param corrections       the corrections data object
     * @param events            the list of trip events
     * @param scores            the list of score dimensions
     * @param sensors           the sensors data object
     */
    ExpandedTrip(String id,
                 String versionHash,
                 TripLocation startLocation,
                 TripLocation endLocation,
                 double startTimestamp,
                 double endTimestamp,
                 String startTzOffset,
                 String endTzOffset,
                 double distance,
                 boolean powerSaving,
                 TripPrediction transitMode,
                 TripPrediction operatorMode,
                 TripPrediction exitDoor,
                 TripCorrection corrections,
                 List<TripEvent> events,
                 List<ScoreDimension> scores,
                 Sensors sensors) {
        super(id, versionHash,
                startLocation, endLocation,
                startTimestamp, endTimestamp,
                startTzOffset, endTzOffset,
                distance, powerSaving,
                transitMode, operatorMode, exitDoor,
                corrections, events, scores);
        // This must follow the super call because it reads the trip's events through getEvents().
        mRouteDelegate = new TripRouteDelegate(sensors, getEvents());
    }

    @Override
    public List<TripPoint> getRoute() {
        // Delegated; the route is derived from the sensors data given at construction.
        return mRouteDelegate.getRoute();
    }

    @Override
    public Map<Integer, List<TripIntersection>> getEventIntersections() {
        return mRouteDelegate.getEventIntersections();
    }

    /** Parcelable Functionality **/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the Trip fields; the parcel constructor reads them in this same order, so
        // the two must change together.
        dest.writeParcelable(this.mRouteDelegate, 0);
    }

    protected ExpandedTrip(Parcel in) {
        super(in);
        // A class loader is passed so readParcelable can find TripRouteDelegate's CREATOR.
        this.mRouteDelegate = in.readParcelable(TripRouteDelegate.class.getClassLoader());
    }

    /**
     * Yields ExpandedTrip instances so the route delegate is read back along with the Trip fields.
     */
    public static final Parcelable.Creator<ExpandedTrip> CREATOR = new Parcelable.Creator<ExpandedTrip>() {
        @Override
        public ExpandedTrip createFromParcel(Parcel source) {
            return new ExpandedTrip(source);
        }

        @Override
        public ExpandedTrip[] newArray(int size) {
            return new ExpandedTrip[size];
        }
    };
}
