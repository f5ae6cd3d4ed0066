/*
 * Holds mutable tracking state on top of the task and event marker kept by TaskContext. That state
 * covers reference and scan times, current and triggering locations, a bounded history of coarse
 * locations with its cluster center, geofence center and accuracy, power flags, counters, the
 * current request, settings and activity predictions. The Builder fixes the reference time and may
 * preset the geofence center, plug state and settings. Every other field starts at its Java
 * default and changes only through the setters, or, for the coarse history, through the queue its
 * getter returns. getTrackingState and getEventMarker cast the superclass values to RecordingState
 * and FlowEvent.
 */
package io.cens.android.sdk.recording.internal.tracking;

import android.location.Location;
import android.util.Pair;

import io.cens.android.sdk.recording.framework.tasks.RecordingEventMarker;
import io.cens.android.sdk.recording.framework.tasks.Task;
import io.cens.android.sdk.recording.framework.tasks.TaskContext;
import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;
import io.cens.android.sdk.recording.internal.statemachine.RecordingState;
import io.cens.android.sdk.recording.internal.support.BoundedQueue;

import java.util.List;
import java.util.Map;
import java.util.Queue;

public class TrackingStatefulContext extends TaskContext {
    /**
     * Set at construction from the Builder's required argument; setReferenceTimeMs can replace it
     * later.
     */
    private long referenceTimeMs;
    private Location location;
    private Location triggeringLocation;
    private long lastScanTimeMs;
    private long exitWindowActiveMonitoringTimeMs;
    private long coarseLocationActiveMonitoringTimeMs;
    private Pair<Double, Double> coarseLocationHistoryClusterCenter;
    /**
     * Final and created empty in the constructor. It has no setter, so callers add and remove
     * entries through getCoarseLocationHistory.
     */
    private final Queue<Location> coarseLocationHistory;
    private boolean coarseLocationHistoryDrivingSpeed;
    private Pair<Double, Double> geofenceCenter;
    private float geofenceAccuracy;
    private boolean pluggedIn;
    private boolean batteryLow;
    private boolean continuousLocation;
    private long forceUploadDelayMs;
    private int tripSampleCount;
    private TrackingRequest trackingRequest;
    private Map<Integer, TrackingSetting> settings;
    private FlowEvent lastEvent;
    private List<TrackingActivityPrediction> activityPredictions;
    private String tripId;
    private long speedCheckStartTime;

    /**
     * equals and hashCode read the current value, so changing it while the context sits in a
     * hash-based collection leaves it filed under its old hash.
     */
    public void setReferenceTimeMs(long referenceTimeMs) {
        this.referenceTimeMs = referenceTimeMs;
    }

    public long getReferenceTimeMs() {
        return referenceTimeMs;
    }

    public void setLastScanTimeMs(long lastScanTimeMs) {
        this.lastScanTimeMs = lastScanTimeMs;
    }

    public long getLastScanTimeMs() {
        return lastScanTimeMs;
    }

    public void setActivityPredictions(List<TrackingActivityPrediction> activityPredictions) {
        this.activityPredictions = activityPredictions;
    }

    public List<TrackingActivityPrediction> getActivityPredictions() {
        return activityPredictions;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setSpeedCheckStartTime(long speedCheckStartTime) {
        this.speedCheckStartTime = speedCheckStartTime;
    }

    public long getSpeedCheckStartTime() {
        return speedCheckStartTime;
    }

    /**
     * This field has no getter; it is read only by toString, equals and hashCode.
     */
    public void setTriggeringLocation(Location triggeringLocation) {
        this.triggeringLocation = triggeringLocation;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void setExitWindowActiveMonitoringTimeMs(long exitWindowActiveMonitoringTimeMs) {
        this.exitWindowActiveMonitoringTimeMs = exitWindowActiveMonitoringTimeMs;
    }

    public long getExitWindowActiveMonitoringTimeMs() {
        return exitWindowActiveMonitoringTimeMs;
    }

    public void setCoarseLocationActiveMonitoringTimeMs(long coarseLocationActiveMonitoringTimeMs) {
        this.coarseLocationActiveMonitoringTimeMs = coarseLocationActiveMonitoringTimeMs;
    }

    public long getCoarseLocationActiveMonitoringTimeMs() {
        return coarseLocationActiveMonitoringTimeMs;
    }

    public void setCoarseLocationHistoryClusterCenter(Pair<Double, Double> coarseLocationHistoryClusterCenter) {
        this.coarseLocationHistoryClusterCenter = coarseLocationHistoryClusterCenter;
    }

    public Pair<Double, Double> getCoarseLocationHistoryClusterCenter() {
        return coarseLocationHistoryClusterCenter;
    }

    /**
     * Returns the live queue itself, so changes made by the caller are seen by this context, its
     * equals and its hashCode.
     */
    public Queue<Location> getCoarseLocationHistory() {
        return coarseLocationHistory;
    }

    public void setCoarseLocationHistoryDrivingSpeed(boolean coarseLocationHistoryDrivingSpeed) {
        this.coarseLocationHistoryDrivingSpeed = coarseLocationHistoryDrivingSpeed;
    }

    public boolean isCoarseLocationHistoryDrivingSpeed() {
        return coarseLocationHistoryDrivingSpeed;
    }

    public void setGeofenceCenter(Pair<Double, Double> geofenceCenter) {
        this.geofenceCenter = geofenceCenter;
    }

    public Pair<Double, Double> getGeofenceCenter() {
        return geofenceCenter;
    }

    public void setGeofenceAccuracy(float geofenceAccuracy) {
        this.geofenceAccuracy = geofenceAccuracy;
    }

    public float getGeofenceAccuracy() {
        return geofenceAccuracy;
    }

    public void setPluggedIn(boolean pluggedIn) {
        this.pluggedIn = pluggedIn;
    }

    public boolean isPluggedIn() {
        return pluggedIn;
    }

    public void setBatteryLow(boolean batteryLow) {
        this.batteryLow = batteryLow;
    }

    public boolean isBatteryLow() {
        return batteryLow;
    }

    public void setContinuousLocation(boolean continuousLocation) {
        this.continuousLocation = continuousLocation;
    }

    public boolean isContinuousLocation() {
        return continuousLocation;
    }

    public void setForceUploadDelayMs(long forceUploadDelayMs) {
        this.forceUploadDelayMs = forceUploadDelayMs;
    }

    public long getForceUploadDelayMs() {
        return forceUploadDelayMs;
    }

    public void setTripSampleCount(int tripSampleCount) {
        this.tripSampleCount = tripSampleCount;
    }

    public int getTripSampleCount() {
        return tripSampleCount;
    }

    public void setTrackingRequest(TrackingRequest trackingRequest) {
        this.trackingRequest = trackingRequest;
    }

    public TrackingRequest getTrackingRequest() {
        return trackingRequest;
    }

    /**
     * Replaces the map set by the builder. Settings take part in equality, so changing this map
     * changes the results of equals and hashCode.
     */
    public void setSettings(Map<Integer, TrackingSetting> settings) {
        this.settings = settings;
    }

    public Map<Integer, TrackingSetting> getSettings() {
        return settings;
    }

    @Override
    public RecordingEventMarker getEventMarker() {
        // Delegates to getLastEvent, so the marker seen through TaskContext is the local FlowEvent
        // whenever one is set.
        return getLastEvent();
    }

    public RecordingState getTrackingState() {
        // Casts the superclass task, so a task of any other type makes this throw
        // ClassCastException, and getTask below throws the same way.
        return (RecordingState) super.getTask();
    }

    @Override
    public Task getTask() {
        // Routes the inherited accessor through getTrackingState so every caller gets the same
        // cast check.
        return getTrackingState();
    }

    @Override
    public String toString() {
        // Lists the same fields that equals and hashCode compare, followed by the superclass
        // string. activityPredictions, tripId and speedCheckStartTime appear in none of the three.
        return "TrackingStatefulContext{" +
            "referenceTimeMs=" + referenceTimeMs +
            ", location=" + location +
            ", triggeringLocation=" + triggeringLocation +
            ", lastScanTimeMs=" + lastScanTimeMs +
            ", exitWindowActiveMonitoringTimeMs=" + exitWindowActiveMonitoringTimeMs +
            ", coarseLocationActiveMonitoringTimeMs=" + coarseLocationActiveMonitoringTimeMs +
            ", coarseLocationHistoryClusterCenter=" + coarseLocationHistoryClusterCenter +
            ", coarseLocationHistory=" + coarseLocationHistory +
            ", coarseLocationHistoryDrivingSpeed=" + coarseLocationHistoryDrivingSpeed +
            ", geofenceCenter=" + geofenceCenter +
            ", geofenceAccuracy=" + geofenceAccuracy +
            ", pluggedIn=" + pluggedIn +
            ", batteryLow=" + batteryLow +
            ", continuousLocation=" + continuousLocation +
            ", forceUploadDelayMs=" + forceUploadDelayMs +
            ", tripSampleCount=" + tripSampleCount +
            ", trackingRequest=" + trackingRequest +
            ", settings=" + settings +
            ", lastEvent=" + lastEvent +
            "} " + super.toString();
    }

    public FlowEvent getLastEvent() {
        // Prefers the local lastEvent. Otherwise it casts the superclass marker, which throws
        // ClassCastException if that marker is not a FlowEvent; a null marker passes through the
        // cast as null.
        return lastEvent != null ? lastEvent : (FlowEvent) super.getEventMarker();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof TrackingStatefulContext))
            return false;
        // Superclass state must match first; primitives are then compared before the object
        // fields.
        if (!super.equals(o))
            return false;

        TrackingStatefulContext that = (TrackingStatefulContext) o;

        if (referenceTimeMs != that.referenceTimeMs)
            return false;
        if (lastScanTimeMs != that.lastScanTimeMs)
            return false;
        if (exitWindowActiveMonitoringTimeMs != that.exitWindowActiveMonitoringTimeMs)
            return false;
        if (coarseLocationActiveMonitoringTimeMs != that.coarseLocationActiveMonitoringTimeMs)
            return false;
        if (coarseLocationHistoryDrivingSpeed != that.coarseLocationHistoryDrivingSpeed)
            return false;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike the ==
        // operator.
        if (Float.compare(that.geofenceAccuracy, geofenceAccuracy) != 0)
            return false;
        if (pluggedIn != that.pluggedIn)
            return false;
        if (batteryLow != that.batteryLow)
            return false;
        if (continuousLocation != that.continuousLocation)
            return false;
        if (forceUploadDelayMs != that.forceUploadDelayMs)
            return false;
        if (tripSampleCount != that.tripSampleCount)
            return false;
        // Object fields follow the null-safe pattern: both null counts as equal, one null as
        // unequal, and otherwise their own equals decides.
        if (location != null ? !location.equals(that.location) : that.location != null)
            return false;
        if (triggeringLocation != null ?
            !triggeringLocation.equals(that.triggeringLocation) : that.triggeringLocation != null)
            return false;
        if (coarseLocationHistoryClusterCenter != null ? !coarseLocationHistoryClusterCenter
            .equals(that.coarseLocationHistoryClusterCenter)
            : that.coarseLocationHistoryClusterCenter != null) {
            return false;
        }
        if (coarseLocationHistory != null ?
            !coarseLocationHistory.equals(that.coarseLocationHistory) :
            that.coarseLocationHistory != null)
            return false;
        if (geofenceCenter != null ?
            !geofenceCenter.equals(that.geofenceCenter) :
            that.geofenceCenter != null)
            return false;
        if (trackingRequest != null ?
            !trackingRequest.equals(that.trackingRequest) :
            that.trackingRequest != null)
            return false;
        if (settings != null ? !settings.equals(that.settings) : that.settings != null)
            return false;
        // Only lastEvent is compared by identity, so two distinct but equal FlowEvent instances
        // make the contexts unequal.
        return lastEvent == that.lastEvent;

    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash and folds in each field that equals compares,
        // multiplying by 31 before each step.
        int result = super.hashCode();
        // Longs are folded into an int by XOR of their high and low halves; for example
        // 4294967297, whose two halves are both 1, folds to 0.
        result = 31 * result + (int) (referenceTimeMs ^ (referenceTimeMs >>> 32));
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (triggeringLocation != null ? triggeringLocation.hashCode() : 0);
        result = 31 * result + (int) (lastScanTimeMs ^ (lastScanTimeMs >>> 32));
        result = 31 * result +
            (int) (exitWindowActiveMonitoringTimeMs ^ (exitWindowActiveMonitoringTimeMs >>> 32));
        result = 31 * result + (int) (
            coarseLocationActiveMonitoringTimeMs ^ (coarseLocationActiveMonitoringTimeMs >>> 32));
        result = 31 * result +
            (coarseLocationHistoryClusterCenter != null ? coarseLocationHistoryClusterCenter
                .hashCode() : 0);
        result = 31 * result + (coarseLocationHistory != null ? coarseLocationHistory.hashCode() : 0);
        result = 31 * result + (coarseLocationHistoryDrivingSpeed ? 1 : 0);
        result = 31 * result + (geofenceCenter != null ? geofenceCenter.hashCode() : 0);
        // -0.0f compares equal to +0.0f here, so both hash to 0. Unequal objects may share a hash,
        // so this stays consistent with equals, which treats them as different.
        result = 31 * result + (geofenceAccuracy != +0.0f ? Float.floatToIntBits(geofenceAccuracy) : 0);
        result = 31 * result + (pluggedIn ? 1 : 0);
        result = 31 * result + (batteryLow ? 1 : 0);
        result = 31 * result + (continuousLocation ? 1 : 0);
        result = 31 * result + (int) (forceUploadDelayMs ^ (forceUploadDelayMs >>> 32));
        result = 31 * result + tripSampleCount;
        result = 31 * result + (trackingRequest != null ? trackingRequest.hashCode() : 0);
        result = 31 * result + (settings != null ? settings.hashCode() : 0);
        // Uses lastEvent's own hashCode although equals compares it by identity. Identical
        // references always hash the same, so the two stay consistent.
        result = 31 * result + (lastEvent != null ? lastEvent.hashCode() : 0);
        return result;
    }

    /**
     * Private, so contexts come only from Builder.build. The history queue is the one field built
     * fresh rather than copied, and fields the builder lacks, such as tripId and lastEvent, stay
     * at their defaults.
     */
    private TrackingStatefulContext(Builder builder) {
        this.referenceTimeMs = builder.referenceTimeMs;
        this.location = builder.location;
        this.triggeringLocation = builder.triggeringLocation;
        this.lastScanTimeMs = builder.lastScanTimeMs;
        this.exitWindowActiveMonitoringTimeMs = builder.exitWindowActiveMonitoringTimeMs;
        this.coarseLocationActiveMonitoringTimeMs = builder.coarseLocationActiveMonitoringTimeMs;
        this.coarseLocationHistoryClusterCenter = builder.coarseLocationHistoryClusterCenter;
        // The capacity comes from coarseLocationHistoryCapacity, which Builder initialises to 20
        // and offers no setter for.
        this.coarseLocationHistory = new BoundedQueue<>(builder.coarseLocationHistoryCapacity);
        this.coarseLocationHistoryDrivingSpeed = builder.coarseLocationHistoryDrivingSpeed;
        this.geofenceCenter = builder.geofenceCenter;
        this.geofenceAccuracy = builder.geofenceAccuracy;
        this.pluggedIn = builder.pluggedIn;
        this.batteryLow = builder.batteryLow;
        this.continuousLocation = builder.continuousLocation;
        this.forceUploadDelayMs = builder.forceUploadDelayMs;
        this.tripSampleCount = builder.tripSampleCount;
        this.trackingRequest = builder.trackingRequest;
        this.settings = builder.settings;
    }

    /**
     * Collects the values copied into a new context. Only the reference time is required, and only
     * geofenceCenter, pluggedIn and settings have setters, so the remaining fields reach the
     * context as 0, false or null.
     */
    public static class Builder {
        private final long referenceTimeMs;
        private Location location;
        private Location triggeringLocation;
        private long lastScanTimeMs;
        private long exitWindowActiveMonitoringTimeMs;
        private long coarseLocationActiveMonitoringTimeMs;
        private Pair<Double, Double> coarseLocationHistoryClusterCenter;
        private int coarseLocationHistoryCapacity = 20;
        private boolean coarseLocationHistoryDrivingSpeed;
        private Pair<Double, Double> geofenceCenter;
        private float geofenceAccuracy;
        private boolean pluggedIn;
        private boolean batteryLow;
        private boolean continuousLocation;
        private long forceUploadDelayMs;
        private int tripSampleCount;
        private TrackingRequest trackingRequest;
        private Map<Integer, TrackingSetting> settings;

        /**
         * The reference time is the one value every builder must supply, and the builder cannot
         * change it afterwards.
         */
        public Builder(long referenceTimeMs) {
            this.referenceTimeMs = referenceTimeMs;
        }

        public Builder setGeofenceCenter(Pair<Double, Double> geofenceCenter) {
            this.geofenceCenter = geofenceCenter;
            return this;
        }

        public Builder setPluggedIn(boolean pluggedIn) {
            this.pluggedIn = pluggedIn;
            return this;
        }

        /**
         * Stores the given map itself, so the built context shares that map with the caller.
         */
        public Builder setSettings(Map<Integer, TrackingSetting> settings) {
            this.settings = settings;
            return this;
        }

        public TrackingStatefulContext build() {
            // Each call returns a new context with its own empty history queue, but all contexts
            // built this way share the same settings map and geofenceCenter pair.
            return new TrackingStatefulContext(this);
        }
    }
}
