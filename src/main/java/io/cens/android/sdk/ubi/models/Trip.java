package io.cens.android.sdk.ubi.models;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.cens.android.sdk.core.annotations.Beta;
import io.cens.android.sdk.core.annotations.Experimental;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.ubi.internal.models.TextMatcher;
import io.cens.android.sdk.ubi.internal.models.TripCodes;
import io.cens.android.sdk.ubi.internal.models.TripCorrection;
import io.cens.android.sdk.ubi.internal.models.TripLocation;
import io.cens.android.sdk.ubi.internal.models.TripPrediction;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a recorded trip, including its start and end addresses,
 * predictions, user corrections, events and score.
 */
public class Trip implements Parcelable, IScore {
    private final String mId;
    private final String mServerVersion;
    private final Address mStartAddress;
    private final Address mEndAddress;
    private final long mStartTimeMs;
    private final long mEndTimeMs;
    private final long mDurationMs;
    private final TimeZone mStartTimeZone;
    private final TimeZone mEndTimeZone;
    private final long mDistanceMeters;
    private final boolean mIsLowBatteryRecording;

    private final int mTransitModePrediction;
    private final int mRawTransitModePrediction;
    private final int mOperatorModePrediction;
    private final int mTransitModeCorrection;
    private final int mOperatorModeCorrection;
    private final int mExitDoorPrediction;
    private final int mExitDoorCorrection;
    private final int mScore;

    // whether hands-free call events are excluded from the infraction events
    private static volatile boolean s_mExcludeHandsFreeCalls = true;

    private List<TripEvent> mGranularEvents = new ArrayList<>();
    private List<TripEvent> mCoalescedEvents = new ArrayList<>();

    private Map<Integer, Integer> mEventAggregateCounts = new LinkedHashMap<>();
    private Map<Integer, Long> mEventAggregateDurationMs = new LinkedHashMap<>();

    private int mTotalEventCount;
    private int mTotalEventDurationMs;

    protected Trip(Parcel in) {
        // Reads must follow writeToParcel field for field. The event lists come before the
        // prediction ints on both sides, and any new field needs the same position in both
        // methods.
        mId = in.readString();
        mServerVersion = in.readString();
        mStartAddress = in.readParcelable(Address.class.getClassLoader());
        mEndAddress = in.readParcelable(Address.class.getClassLoader());
        mStartTimeMs = in.readLong();
        mEndTimeMs = in.readLong();
        mDurationMs = in.readLong();
        mStartTimeZone = (TimeZone) in.readSerializable();
        mEndTimeZone = (TimeZone) in.readSerializable();
        mDistanceMeters = in.readLong();
        mIsLowBatteryRecording = in.readByte() != 0;
        mGranularEvents = in.createTypedArrayList(TripEvent.CREATOR);
        mCoalescedEvents = in.createTypedArrayList(TripEvent.CREATOR);
        mTransitModePrediction = in.readInt();
        mRawTransitModePrediction = in.readInt();
        mOperatorModePrediction = in.readInt();
        mTransitModeCorrection = in.readInt();
        mOperatorModeCorrection = in.readInt();
        mExitDoorPrediction = in.readInt();
        mExitDoorCorrection = in.readInt();
        mScore = in.readInt();

        // must be done post deserialization
        initialize();
    }

    public static final Creator<Trip> CREATOR = new Creator<Trip>() {
        @Override
        public Trip createFromParcel(Parcel in) {
            return new Trip(in);
        }

        @Override
        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };

    /**
     * Helper method to create a list of trip objects from JSON
     *
     * @param jsonObject JSON array containing trip data
     * @return List of trips, empty if the array is null
     * @throws JSONException if an element is not a valid trip representation
     */
    public static List<Trip> createFromJSON(JSONArray jsonObject) throws JSONException {
        // A null array gives an empty list. Any malformed element throws and no partial list is
        // returned.
        List<Trip> trips = jsonObject != null ? new ArrayList<Trip>(jsonObject.length()) : new ArrayList<Trip>();
        if (jsonObject != null) {
            for (int i = 0; i < jsonObject.length(); i++) {
                trips.add(createFromJSON(jsonObject.getJSONObject(i)));
            }
        }

        return  trips;
    }

    /**
     * Helper method to create a trip object from JSON
     *
     * @param jsonObject JSON object containing trip data
     * @return Trip object
     * @throws JSONException if json doesn't contain a valid representation
     */
    public static Trip createFromJSON(JSONObject jsonObject) throws JSONException {
        // Keys read with get* are required and throw JSONException when absent. Keys read with
        // opt* may be missing: the version, both locations and the score.
        return new Trip(
                jsonObject.getString("id"),
                jsonObject.optString("backend_version_hash"),
                TripLocation.createFromJSON(jsonObject.optJSONObject("start_location")),
                TripLocation.createFromJSON(jsonObject.optJSONObject("end_location")),
                jsonObject.getDouble("start_time"),
                jsonObject.getDouble("end_time"),
                jsonObject.getString("start_tz_offset"),
                jsonObject.getString("end_tz_offset"),
                jsonObject.getDouble("distance"),
                jsonObject.getBoolean("power_saving"),
                TripPrediction.createFromJSON(jsonObject.getJSONObject("transit_mode")),
                TripPrediction.createFromJSON(jsonObject.getJSONObject("operator_mode")),
                TripPrediction.createFromJSON(jsonObject.getJSONObject("exit_door")),
                TripCorrection.createFromJSON(jsonObject.getJSONObject("corrections")),
                TripEvent.createFromJSON(jsonObject.getJSONArray("events")),
                ScoreDimension.createFromJSON(jsonObject.optJSONArray("score"))
        );
    }

    /**
     * Constructs a new instance.
     *
     * @param id                              trip id
     * @param serverVersion                   server version that generated trip insights
     * @param startTripLocation               start location
     * @param endTripLocation                 end location
     * @param startTimeMs                     trip start time
     * @param endTimeMs                       trip end time
     * @param startTzOffset                   start timezone offset
     * @param endTzOffset                     end timezone offset
     * @param distance                        distance in meters
     * @param isLowBatteryRecording           indicates if the trip was recorded on a low battery on the phone
     * @param transitModePrediction           vehicle transit mode prediction
     * @param operatorModePrediction          operator role prediction
     * @param exitDoorPrediction              exit door prediction
     * @param corrections                     any applicable user corrections
     * @param events                          trip events
     * @param scores                          trip scores
     */
    Trip(String id, String serverVersion, TripLocation startTripLocation, TripLocation endTripLocation, double startTimeMs, double endTimeMs,
         String startTzOffset, String endTzOffset, double distance, boolean isLowBatteryRecording, TripPrediction transitModePrediction, TripPrediction operatorModePrediction,
         TripPrediction exitDoorPrediction, TripCorrection corrections, List<TripEvent> events, List<ScoreDimension> scores) {
        this.mId = id;
        // Missing or empty "backend_version_hash" (optString gives "") becomes "UNKNOWN", so
        // equals() and hashCode() never see an empty version.
        this.mServerVersion = TextUtils.isEmpty(serverVersion) ? "UNKNOWN" : serverVersion;
        // Without a location the address is an empty Address in the default locale rather than
        // null.
        this.mStartAddress = startTripLocation != null ? startTripLocation.address : new Address(Locale.getDefault());
        this.mEndAddress = endTripLocation != null ? endTripLocation.address : new Address(Locale.getDefault());
        this.mStartTimeMs = TimeUtils.getTimestampMs(startTimeMs);
        this.mEndTimeMs = TimeUtils.getTimestampMs(endTimeMs);
        // Not clamped, so this is negative if the end time is before the start time.
        this.mDurationMs = mEndTimeMs - mStartTimeMs;
        this.mStartTimeZone = TimeUtils.getTimeZone(startTzOffset);
        this.mEndTimeZone = TimeUtils.getTimeZone(endTzOffset);
        // The cast truncates toward zero, so 1234.9 meters is stored as 1234.
        this.mDistanceMeters = (long) distance;
        this.mIsLowBatteryRecording = isLowBatteryRecording;
        // Both fields come from the same code, one reduced to 0, 1 or 2 and one left raw. A
        // missing prediction is passed as an empty string, as are the other missing predictions
        // and corrections below.
        this.mTransitModePrediction = getTransitModePrediction(transitModePrediction != null ? transitModePrediction.value : "", false);
        this.mRawTransitModePrediction = getTransitModePrediction(transitModePrediction != null ? transitModePrediction.value : "", true);
        this.mOperatorModePrediction =  TripCodes.getDriverRolePredictionCode(operatorModePrediction != null ? operatorModePrediction.value : "");
        this.mExitDoorPrediction = TripCodes.getExitDoorCode(exitDoorPrediction != null ? exitDoorPrediction.value : "");
        this.mTransitModeCorrection = TripCodes.getTransitModeCorrectionCode(corrections != null ? corrections.getTransitMode() : "");
        this.mOperatorModeCorrection = TripCodes.getDriverRoleCorrectionCode(corrections != null ? corrections.getOperatorMode() : "");
        this.mExitDoorCorrection = TripCodes.getExitDoorCode(corrections != null ? corrections.getExitDoor() : "");
        this.mScore = parseScore(scores);

        // A new list is built on each call. It is used here only for membership, so its order does
        // not matter for filtering.
        List<Integer> types = getSupportedEvents();
        // filter out unsupported event types
        if (events != null && events.size() > 0) {
            for (TripEvent event : events) {
                if (types.contains(event.getType())) {
                    this.mGranularEvents.add(event);
                }
            }

            // Coalescing sees only supported types that also pass the hands-free filter, using the
            // static flag's value at this moment. Changing the flag later does not rebuild
            // existing trips. Granular events keep the hands-free calls.
            mCoalescedEvents = TripEvent.coalesceEvents(getInfractionEvents(mGranularEvents));
        }

        // build the event aggregates
        initialize();
    }

    /**
     * Gets the trip ID
     *
     * @return The ID of the trip
     */
    public String getId() {
        return mId;
    }

    /**
     * Gets the server version hash that generated the insights
     *
     * @return Server version hash
     */
    public String getServerVersion() {
        return mServerVersion;
    }

    /**
     * Gets the address at the trip start
     *
     * @return The start location
     */
    public Address getStartAddress() {
        return mStartAddress;
    }

    /**
     * Gets the address at the trip end
     *
     * @return The end location
     */
    public Address getEndAddress() {
        return mEndAddress;
    }

    /**
     * Get starting time of the trip in epoch milliseconds
     *
     * @return Start timestamp of the trip
     */
    public long getStartTimeMs() {
        return mStartTimeMs;
    }

    /**
     * Get ending time of the trip in epoch milliseconds
     *
     * @return End timestamp of the trip
     */
    public long getEndTimeMs() {
        return mEndTimeMs;
    }

    /**
     * Get duration of the trip in milliseconds
     *
     * @return Duration of the trip
     */
    public long getDurationMs() { return mDurationMs; }

    /**
     * Gets the time zone of the trip start location
     *
     * @return The start location time zone
     */
    public TimeZone getStartTimeZone() {
        return mStartTimeZone;
    }

    /**
     * Gets the time zone of the trip end location
     *
     * @return The end location time zone
     */
    public TimeZone getEndTimeZone() {
        return mEndTimeZone;
    }

    /**
     * Returns the distance (in meters) traveled during the trip
     *
     * @return Distance traveled
     */
    public long getDistanceMeters() {
        return mDistanceMeters;
    }

    /**
     * Returns boolean indicating whether or not trip was recorded using Low Battery Recording
     *
     * @return Low battery recording indicator
     */
    public boolean isLowBatteryRecording() {
        return mIsLowBatteryRecording;
    }

    /**
     * Returns the raw integer representation for the vehicle transit mode prediction
     *
     * @return Transit prediction integer code
     */
    @Experimental
    public int getRawTransitModePrediction(){
        return mRawTransitModePrediction;
    }

    /**
     * Returns the integer representation for the vehicle transit mode prediction,
     * reduced to one of 0, 1 or 2
     *
     * @return Transit prediction integer code
     */
    public int getTransitModePrediction() {
        return mTransitModePrediction;
    }

    /**
     * Returns the integer representation for the driver role prediction
     *
     * @return Driver role prediction integer code
     */
    public int getOperatorModePrediction() {
        return mOperatorModePrediction;
    }

    /**
     * Returns the integer representation for the exit door prediction
     *
     * @return Exit door prediction integer code
     */
    @Experimental
    public int getExitDoorPrediction() {
        return mExitDoorPrediction;
    }

    /**
     * Returns an integer representation for the vehicle transit mode user-selected correction
     *
     * @return Transit correction code
     */
    public int getTransitModeCorrection() {
        return mTransitModeCorrection;
    }

    /**
     * Returns an integer representation for the driver role user-selected correction
     *
     * @return Driver role correction code
     */
    public int getOperatorModeCorrection() {
        return mOperatorModeCorrection;
    }

    /**
     * Returns an integer representation for the exit door user-selected correction
     *
     * @return Exit door correction code
     */
    @Experimental
    public int getExitDoorCorrection() {
        return mExitDoorCorrection;
    }

    /**
     * Returns an integer representation of the overall trip score or -1 if not available
     *
     * @return Trip score
     */
    @Override
    @Beta
    public int getScore(){
        return mScore;
    }

    /**
     * Returns all trip events of a supported type that were detected during this trip
     *
     * @return List of all trip events
     */
    List<TripEvent> getGranularEvents() {
        return mGranularEvents;
    }

    /**
     * Returns a list of coalesced trip events that were detected during this trip
     *
     * @return List of coalesced trip events
     */
    public List<TripEvent> getEvents() {
        // This returns the internal list itself. Changes made by the caller alter the trip but not
        // its cached aggregates or totals.
        return mCoalescedEvents;
    }

    /**
     * Returns the count of coalesced trip events per type, ordered by count descending
     *
     * @return Map of coalesced trip event counts
     */
    public Map<Integer, Integer> getEventAggregateCounts() {
        // This returns the internal map itself. It is filled once, when the trip is built or read
        // from a parcel.
        return mEventAggregateCounts;
    }

    /**
     * Get the total number of coalesced events
     *
     * @return Total number of coalesced events
     */
    @Beta
    public int getTotalEventCount(){ return mTotalEventCount; }

    /**
     * Returns the total duration of coalesced trip events per type, ordered by duration descending
     *
     * @return Map of coalesced trip event durations
     */
    public Map<Integer, Long> getEventAggregateDurationMs() {
        return mEventAggregateDurationMs;
    }

    /**
     * Get the total duration of coalesced events in milliseconds
     *
     * @return Total duration of coalesced events
     */
    @Beta
    public long getTotalEventDurationMs(){ return mTotalEventDurationMs; }

    /**
     * Includes hands free cell phone calls as driver inattention
     */
    @Beta
    public static void includeHandsFreeCalls(){
        s_mExcludeHandsFreeCalls = false;
    }

    /**
     * Excludes hands free cell phone calls from driver inattention (default value)
     */
    @Beta
    public static void excludeHandsFreeCalls(){
        s_mExcludeHandsFreeCalls = true;
    }

    static boolean isExcludeHandsFreeCalls() {
        return s_mExcludeHandsFreeCalls;
    }


    @Override
    public String toString() {
        return "Trip{" +
                "mId='" + mId + '\'' +
                ", mServerVersion='" + mServerVersion + '\'' +
                ", mStartAddress=" + mStartAddress +
                ", mEndAddress=" + mEndAddress +
                ", mStartTimeMs=" + mStartTimeMs +
                ", mEndTimeMs=" + mEndTimeMs +
                ", mDurationMs=" + mDurationMs +
                ", mStartTimeZone=" + mStartTimeZone +
                ", mEndTimeZone=" + mEndTimeZone +
                ", mDistanceMeters=" + mDistanceMeters +
                ", mIsLowBatteryRecording=" + mIsLowBatteryRecording +
                ", mGranularEvents=" + mGranularEvents +
                ", mCoalescedEvents=" + mCoalescedEvents +
                ", mTransitModePrediction=" + mTransitModePrediction +
                ", mRawTransitModePrediction=" + mRawTransitModePrediction +
                ", mOperatorModePrediction=" + mOperatorModePrediction +
                ", mTransitModeCorrection=" + mTransitModeCorrection +
                ", mOperatorModeCorrection=" + mOperatorModeCorrection +
                ", mExitDoorPrediction=" + mExitDoorPrediction +
                ", mExitDoorCorrection=" + mExitDoorCorrection +
                ", mScore=" + mScore +
                ", mEventAggregateCounts=" + mEventAggregateCounts +
                ", mEventAggregateDurationMs=" + mEventAggregateDurationMs +
                ", mTotalEventCount=" + mTotalEventCount +
                ", mTotalEventDurationMs=" + mTotalEventDurationMs +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Trip)) return false;

        Trip trip = (Trip) o;

        // Derived aggregates and totals are compared as well. Two trips are equal only if their
        // events and all computed fields match.
        if (mStartTimeMs != trip.mStartTimeMs) return false;
        if (mEndTimeMs != trip.mEndTimeMs) return false;
        if (mDurationMs != trip.mDurationMs) return false;
        if (mDistanceMeters != trip.mDistanceMeters) return false;
        if (mIsLowBatteryRecording != trip.mIsLowBatteryRecording)
            return false;
        if (mTransitModePrediction != trip.mTransitModePrediction) return false;
        if (mRawTransitModePrediction != trip.mRawTransitModePrediction) return false;
        if (mOperatorModePrediction != trip.mOperatorModePrediction) return false;
        if (mTransitModeCorrection != trip.mTransitModeCorrection) return false;
        if (mOperatorModeCorrection != trip.mOperatorModeCorrection) return false;
        if (mExitDoorPrediction != trip.mExitDoorPrediction) return false;
        if (mExitDoorCorrection != trip.mExitDoorCorrection) return false;
        if (mScore != trip.mScore) return false;
        if (mTotalEventCount != trip.mTotalEventCount) return false;
        if (mTotalEventDurationMs != trip.mTotalEventDurationMs) return false;
        if (mId != null ? !mId.equals(trip.mId) : trip.mId != null) return false;
        if (mServerVersion != null ? !mServerVersion.equals(trip.mServerVersion) : trip.mServerVersion != null)
            return false;
        if (mStartAddress != null ? !mStartAddress.equals(trip.mStartAddress) : trip.mStartAddress != null)
            return false;
        if (mEndAddress != null ? !mEndAddress.equals(trip.mEndAddress) : trip.mEndAddress != null)
            return false;
        if (mStartTimeZone != null ? !mStartTimeZone.equals(trip.mStartTimeZone) : trip.mStartTimeZone != null)
            return false;
        if (mEndTimeZone != null ? !mEndTimeZone.equals(trip.mEndTimeZone) : trip.mEndTimeZone != null)
            return false;
        if (mGranularEvents != null ? !mGranularEvents.equals(trip.mGranularEvents) : trip.mGranularEvents != null)
            return false;
        if (mCoalescedEvents != null ? !mCoalescedEvents.equals(trip.mCoalescedEvents) : trip.mCoalescedEvents != null)
            return false;
        if (mEventAggregateCounts != null ? !mEventAggregateCounts.equals(trip.mEventAggregateCounts) : trip.mEventAggregateCounts != null)
            return false;
        return mEventAggregateDurationMs != null ? mEventAggregateDurationMs.equals(trip.mEventAggregateDurationMs) : trip.mEventAggregateDurationMs == null;

    }

    @Override
    public int hashCode() {
        // This uses the same fields as equals(), so equal trips hash alike.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mServerVersion != null ? mServerVersion.hashCode() : 0);
        result = 31 * result + (mStartAddress != null ? mStartAddress.hashCode() : 0);
        result = 31 * result + (mEndAddress != null ? mEndAddress.hashCode() : 0);
        result = 31 * result + (int) (mStartTimeMs ^ (mStartTimeMs >>> 32));
        result = 31 * result + (int) (mEndTimeMs ^ (mEndTimeMs >>> 32));
        result = 31 * result + (int) (mDurationMs ^ (mDurationMs >>> 32));
        result = 31 * result + (mStartTimeZone != null ? mStartTimeZone.hashCode() : 0);
        result = 31 * result + (mEndTimeZone != null ? mEndTimeZone.hashCode() : 0);
        result = 31 * result + (int) (mDistanceMeters ^ (mDistanceMeters >>> 32));
        result = 31 * result + (mIsLowBatteryRecording ? 1 : 0);
        result = 31 * result + (mGranularEvents != null ? mGranularEvents.hashCode() : 0);
        result = 31 * result + (mCoalescedEvents != null ? mCoalescedEvents.hashCode() : 0);
        result = 31 * result + mTransitModePrediction;
        result = 31 * result + mRawTransitModePrediction;
        result = 31 * result + mOperatorModePrediction;
        result = 31 * result + mTransitModeCorrection;
        result = 31 * result + mOperatorModeCorrection;
        result = 31 * result + mExitDoorPrediction;
        result = 31 * result + mExitDoorCorrection;
        result = 31 * result + mScore;
        result = 31 * result + (mEventAggregateCounts != null ? mEventAggregateCounts.hashCode() : 0);
        result = 31 * result + (mEventAggregateDurationMs != null ? mEventAggregateDurationMs.hashCode() : 0);
        result = 31 * result + mTotalEventCount;
        result = 31 * result + mTotalEventDurationMs;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly. Aggregates and totals are derived
        // there by initialize(), so they are left out here.
        dest.writeString(mId);
        dest.writeString(mServerVersion);
        dest.writeParcelable(mStartAddress, flags);
        dest.writeParcelable(mEndAddress, flags);
        dest.writeLong(mStartTimeMs);
        dest.writeLong(mEndTimeMs);
        dest.writeLong(mDurationMs);
        dest.writeSerializable(mStartTimeZone);
        dest.writeSerializable(mEndTimeZone);
        dest.writeLong(mDistanceMeters);
        dest.writeByte(mIsLowBatteryRecording ? (byte) 1 : (byte) 0);
        dest.writeTypedList(mGranularEvents);
        dest.writeTypedList(mCoalescedEvents);
        dest.writeInt(mTransitModePrediction);
        dest.writeInt(mRawTransitModePrediction);
        dest.writeInt(mOperatorModePrediction);
        dest.writeInt(mTransitModeCorrection);
        dest.writeInt(mOperatorModeCorrection);
        dest.writeInt(mExitDoorPrediction);
        dest.writeInt(mExitDoorCorrection);
        dest.writeInt(mScore);
    }

    /**
     * Initializes event aggregates, counts and durations
     */
    private void initialize(){
        // These HashMaps only accumulate values. Output order comes from the TreeMap sort below.
        final Map<Integer, Integer> eventAggregateCounts = new HashMap<>();
        final Map<Integer, Long> eventAggregateDurationMs = new HashMap<>();
        mTotalEventCount = 0;
        mTotalEventDurationMs = 0;

        // initialize maps with 0 values
        for (Integer type : getSupportedEvents()){
            eventAggregateCounts.put(type, 0);
            eventAggregateDurationMs.put(type, 0L);
        }

        // add the coalesced events to the maps
        for (TripEvent event : mCoalescedEvents){
            // Every coalesced event type must already be a key, i.e. one of getSupportedEvents();
            // any other type makes get() return null and unboxing it throws a
            // NullPointerException. The JSON path guarantees this by filtering, but a parcel is
            // taken as written.
            eventAggregateCounts.put(event.getType(), eventAggregateCounts.get(event.getType()) + 1);
            eventAggregateDurationMs.put(event.getType(), eventAggregateDurationMs.get(event.getType()) + event.getDurationMs());
            mTotalEventCount++;
            mTotalEventDurationMs += event.getDurationMs();
        }

        // sort by count descending and copy into the linked hash map to keep that order
        TreeMap sorted = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                // This comparator never returns 0, so the TreeMap treats no two types as equal and
                // putAll keeps every type, even when counts tie. A tied type goes after the ones
                // already inserted, so ties keep the order they came out of the HashMap. Because
                // no key ever compares equal, get() or containsKey() on this TreeMap would not
                // find entries; it is only used for iteration order.
                return eventAggregateCounts.get(o1) > eventAggregateCounts.get(o2) ? -1 : 1;
            }
        });
        sorted.putAll(eventAggregateCounts);
        // The result is copied into the LinkedHashMap created at field initialization, so
        // iteration order is count descending. Types with no events are still present with a count
        // of 0.
        mEventAggregateCounts.putAll(sorted);

        // sort by duration descending and copy into the linked hash map to keep that order
        sorted = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                // Same non-zero comparator as for counts: every type is kept, and equal durations
                // keep the HashMap's iteration order.
                return eventAggregateDurationMs.get(o1) > eventAggregateDurationMs.get(o2) ? -1 : 1;
            }
        });
        sorted.putAll(eventAggregateDurationMs);
        mEventAggregateDurationMs.putAll(sorted);
    }

    /**
     * Get a list of supported event types
     *
     * @return List of supported event types
     */
    private static List<Integer> getSupportedEvents(){
        // The order of the list is not kept in the aggregate maps, because initialize() first puts
        // the types into a HashMap.
        return new ArrayList<Integer>(){
            {
                add(TripEventTypes.DISTRACTION);
                add(TripEventTypes.BRAKING);
                add(TripEventTypes.DANGEROUS_MANEUVER);
                add(TripEventTypes.DANGEROUS_TIME);
                add(TripEventTypes.ACCELERATING);
                add(TripEventTypes.SPEEDING);
            }
        };
    }

    /**
     * Utility method to calculate numeric representation for the transit prediction value
     *
     * @param transitMode vehicle transit mode
     * @param raw         boolean indicating whether or not to return the unreduced prediction value
     * @return Integer representation of the transit mode
     */
    private static int getTransitModePrediction(String transitMode, boolean raw) {
        int predictionValue = TripCodes.getTransitModePredictionCode(transitMode);

        if(!raw){
            // Codes 0 and 1 pass through unchanged, and every other code, including negative ones,
            // becomes 2. For example, a code of 5 is stored as 2 here, while the raw field keeps
            // 5.
            switch (predictionValue) {
                case 0:
                    predictionValue = 0;
                    break;
                case 1:
                    predictionValue = 1;
                    break;
                default:
                    predictionValue = 2;
            }
        }

        return predictionValue;
    }

    /**
     * Utility method to retrieve the trip score
     *
     * @param scores collection of score dimensions
     * @return Overall trip score or -1 if not available
     */
    private static int parseScore(List<ScoreDimension> scores){
        if (scores != null){
            for (ScoreDimension dimension : scores){
                // The first dimension whose type matches "OVERALL" ignoring case wins, and later
                // matches are ignored. A null, empty or non-matching list gives -1.
                if (TextMatcher.equalsIgnoreCase(dimension.getType(), "OVERALL")){
                    return dimension.getScore();
                }
            }
        }
        return -1;
    }

    /**
     * Utility method to filter out infraction events depending on user selection
     *
     * @param events list of trip events
     * @return List of infraction trip events
     */
    private static List<TripEvent> getInfractionEvents(List<TripEvent> events) {
        List<TripEvent> modifiedList = new ArrayList<>();

        for (TripEvent event : events){
            // skip hands-free call events when they are excluded
            if ((s_mExcludeHandsFreeCalls) && (event.getType() == TripEventTypes.DISTRACTION) && (event.getDistractionType() == TripEventTypes.Distractions.PHONE_CALL_HANDS_FREE)){
                continue;
            }

            modifiedList.add(event);
        }

        return modifiedList;
    }
}
