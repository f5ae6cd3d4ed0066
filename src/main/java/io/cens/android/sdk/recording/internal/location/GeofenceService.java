/*
 * Contract for starting periodic updates at a given rate.
 */
package io.cens.android.sdk.recording.internal.location;

public interface GeofenceService extends UpdateClient {
    boolean requestUpdates(long updateRate);
}
