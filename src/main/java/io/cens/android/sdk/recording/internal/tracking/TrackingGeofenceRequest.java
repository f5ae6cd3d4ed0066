/*
 * Describes a circular geofence by id, center latitude and longitude, and radius in meters,
 * assembled through the nested Builder. The Builder takes id and center up front, checks the id
 * with Check.notNullOrEmpty, and lets the radius be overridden from its default of 100 meters. The
 * built object is immutable and compares and hashes over all four values.
 */
package io.cens.android.sdk.recording.internal.tracking;

import android.support.annotation.NonNull;

import io.cens.android.sdk.core.internal.utils.Check;

/**
 * A geofence request.
 */
public class TrackingGeofenceRequest {
    private final String id;
    private final double latitude;
    private final double longitude;
    private final float radiusMeters;

    private TrackingGeofenceRequest(Builder builder) {
        id = builder.id;
        latitude = builder.latitude;
        longitude = builder.longitude;
        radiusMeters = builder.radiusMeters;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadiusMeters() {
        return radiusMeters;
    }

    @Override
    public String toString() {
        return "TrackingGeofenceRequest{"
               + "mId='" + id + '\''
               + ", mLatitude=" + latitude
               + ", mLongitude=" + longitude
               + ", mRadiusMeters=" + radiusMeters
               + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        //noinspection SimplifiableIfStatement
        if (!(o instanceof TrackingGeofenceRequest)) {
            return false;
        }

        TrackingGeofenceRequest that = (TrackingGeofenceRequest) o;

        // Double.compare makes NaN equal NaN and tells 0.0 from -0.0, in line with the bit-based
        // hash.
        if (Double.compare(that.latitude, latitude) != 0) {
            return false;
        }
        if (Double.compare(that.longitude, longitude) != 0) {
            return false;
        }
        if (Float.compare(that.radiusMeters, radiusMeters) != 0) {
            return false;
        }
        // A null id equals only another null id, though the Builder checks the id before storing
        // it.
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = id != null ? id.hashCode() : 0;
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // +0.0f contributes 0 while -0.0f contributes its raw bits; Float.compare in equals also
        // treats the two as different, so hashes stay consistent with equality.
        result = 31 * result + (radiusMeters != +0.0f ? Float.floatToIntBits(radiusMeters) : 0);
        return result;
    }

    public static class Builder {
        private final String id;
        private final double latitude;
        private final double longitude;
        /**
         * Defaults to 100 meters when setRadiusMeters is never called; no value passed to the
         * setter is range-checked, so zero or negative radii are stored as given.
         */
        private float radiusMeters = 100.0f;

        public Builder(@NonNull String id, double latitude, double longitude) {
            // The id check runs before any field is assigned.
            Check.notNullOrEmpty(id, "id");

            this.id = id;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public Builder setRadiusMeters(float radiusMeters) {
            this.radiusMeters = radiusMeters;
            return this;
        }

        public TrackingGeofenceRequest build() {
            return new TrackingGeofenceRequest(this);
        }
    }
}
