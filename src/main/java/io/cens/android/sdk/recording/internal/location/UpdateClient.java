/*
 * Shared base contract for clients whose subscriptions are stopped through removeUpdates.
 */
package io.cens.android.sdk.recording.internal.location;

public interface UpdateClient {
    boolean removeUpdates();
}
