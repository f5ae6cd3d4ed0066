/*
 * Requests periodic activity recognition updates from Google Play services, delivered as
 * broadcasts to the ActivityReceiver action through a PendingIntent made once in the constructor.
 * requestUpdates and removeUpdates pass the same intent, so removal targets what was requested.
 * Both first check the client connection and the activity recognition permission. Play services
 * results arrive asynchronously and are only logged, so each returned boolean shows whether the
 * call was issued, not whether it succeeded.
 */
package io.cens.android.sdk.recording.internal.location.factory;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.PackageUtils;
import io.cens.android.sdk.recording.internal.location.GeofenceService;
import io.cens.android.sdk.recording.internal.receiver.ActivityReceiver;

public class GoogleGeofenceService implements GeofenceService {
    /**
     * Supplied by the caller. Connecting it happens outside this class, and every call checks
     * isConnected() before using it.
     */
    private final com.google.android.gms.common.api.GoogleApiClient googleApiClient;
    private final PendingIntent pendingIntent;

    GoogleGeofenceService(com.google.android.gms.common.api.GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;

        Intent activityIntent = new Intent(ActivityReceiver.getActivityUpdateAction());
        // Request code 0 and flags 0; the broadcast goes to whatever receiver handles the
        // ActivityReceiver action.
        this.pendingIntent = PendingIntent.getBroadcast(
                Registrar.getCoreManager().getContext(), 0, activityIntent, 0);
    }

    /**
     * @param updateRate Frequency of periodic activity prediction updates (milliseconds).
     * @return False if client is unable to update the given request.
     */
    @Override
    public boolean requestUpdates(final long updateRate) {
        boolean success = true;

        // Requires isConnected() on the client to return true and the activity recognition permission to be
        // granted. Otherwise the call logs an error and returns false.
        if (googleApiClient.isConnected() &&
                PackageUtils.isPermissionGranted(
                        Registrar.getCoreManager().getContext(),
                        "com.google.android.gms.permission.ACTIVITY_RECOGNITION")) {
            Logger.d("GoogleActivityClient", "Requesting activity updates. intervalMs=\"%d\"", updateRate);
            // updateRate is passed straight through as the detection interval in milliseconds.
            com.google.android.gms.location.ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(googleApiClient, updateRate, pendingIntent)
                    .setResultCallback(new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.common.api.Result>() {
                        @Override
                        public void onResult(com.google.android.gms.common.api.Result result) {
                            // The result is cast to Status. onStatus is a plain helper of the
                            // anonymous class, not a callback override.
                            onStatus((Status) result);
                        }

                        public void onStatus(Status status) {
                            Logger.d("GoogleActivityClient", "Requested activity updates. status=%s", status.getStatusMessage());
                        }
                    });

        } else {
            Logger.e("GoogleActivityClient", "Failed to request updates.");
            success = false;
        }

        return success;
    }

    /**
     * @return False if client is unable to remove updates because of
     *          lost connection or permissions.
     */
    @Override
    public boolean removeUpdates() {
        boolean success = true;

        // Uses the same checks as requestUpdates. If the connection or the permission has been
        // lost since then, nothing is removed and false is returned.
        if (googleApiClient.isConnected() &&
                PackageUtils.isPermissionGranted(
                        Registrar.getCoreManager().getContext(),
                        "com.google.android.gms.permission.ACTIVITY_RECOGNITION")) {

            com.google.android.gms.location.ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(googleApiClient, pendingIntent)
                    .setResultCallback(new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.common.api.Result>() {
                        @Override
                        public void onResult(com.google.android.gms.common.api.Result result) {
                            onStatus((Status) result);
                        }

                        public void onStatus(Status status) {
                            Logger.d("GoogleActivityClient", "Removed activity updates. status=%s", status.getStatusMessage());
                        }
                    });
        } else {
            Logger.e("GoogleActivityClient", "Failed to remove updates.");
            success = false;
        }

        return success;
    }
}
