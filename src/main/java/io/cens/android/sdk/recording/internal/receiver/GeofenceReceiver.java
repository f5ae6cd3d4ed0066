/*
 * Turns geofencing broadcasts into location events. Any triggering location is posted as a
 * LocationEvent. On an error-free exit transition, the request ids of the exited geofences are
 * posted as LocationTags together with that location.
 */
package io.cens.android.sdk.recording.internal.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.LocationEvent;
import io.cens.android.sdk.recording.internal.events.LocationTags;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcast receiver for geofence updates.
 */
public class GeofenceReceiver extends PermissionReceiver {
    /**
     * A package-prefixed action that createIntentFilter matches exactly, so a sender must build
     * the same string.
     */
    public static final String getGeofenceUpdateAction() {
        return Registrar.getCoreManager().getContext().getPackageName() +
            ".internal.android.intent.action.GEOFENCE_UPDATE";
    }

    public GeofenceReceiver() {
        // Run on a different thread.
        super(RecordingManager.getInstance().getTrackingHandler().getBackingHandler());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("GeofenceReceiver", "Geofence intent received.");

        GeofencingEvent event = GeofencingEvent.fromIntent(intent);

        // Publish that location has changed.
        if (event.getTriggeringLocation() != null) {
            // Posted for any transition type, and even when the event reports an error.
            RecordingManager.getInstance().getEventBus().post(new LocationEvent(event.getTriggeringLocation()));
        }

        // If we have exited geofences without error, publish their ids.
        if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_EXIT && !event.hasError()) {
            // The tags carry the triggering location as read here; this branch does not check it
            // for null.
            List<Geofence> geofences = event.getTriggeringGeofences();
            if (geofences.size() > 0) {
                List<String> ids = new ArrayList<>();
                for (Geofence geofence : geofences) {
                    // Request ids are the strings given when each geofence was built, kept in the
                    // order reported.
                    ids.add(geofence.getRequestId());
                }

                RecordingManager.getInstance().getEventBus().post(new LocationTags(ids, event.getTriggeringLocation()));
            }
        }
    }

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter(getGeofenceUpdateAction());
    }
}
