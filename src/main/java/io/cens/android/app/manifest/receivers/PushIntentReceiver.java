/*
 * Handles push broadcasts from the Airship library. Each broadcast first gets its dependencies
 * injected from the application component and is passed to SessionManager. If the message bundle
 * carries a non-empty trip_id and a push_intent of TRIP_CORRECTION, the push becomes a
 * TripCompletedEvent on the default EventBus and goes no further; every other push goes on to
 * AirshipReceiver. The notification callbacks report analytics events with the alert text, and
 * onPushReceived can request a one-shot location, throttled by the last request time and a
 * remote-config interval in seconds.
 */
package io.cens.android.app.manifest.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

import org.greenrobot.eventbus.EventBus;

import io.cens.android.app.CensioApplication;
import io.cens.android.app.core.location.ILocationObserver;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.config.IRemoteConfig;
import io.cens.android.app.core2.events.TripCompletedEvent;
import io.cens.android.sdk.core.SessionManager;

/**
 * Push intent receiver.
 * Handles push notification.
 */

public class PushIntentReceiver extends AirshipReceiver {

    /**
     * These three fields are set by injection at the top of onReceive, before any callback reached
     * through super.onReceive reads them.
     */
    ILocationObserver mLocationObserver;
    IAnalyticsTracker mTracker;
    IRemoteConfig mRemoteConfig;
    /**
     * Elapsed-realtime milliseconds of the last one-shot location request. It starts at 0, so the
     * first check passes once the device has been up longer than the configured interval.
     */
    private long mLastOneShotLocationRequestTimestampMs;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection must come first, because the callbacks reached through super.onReceive read
        // mTracker, mLocationObserver and mRemoteConfig.
        CensioApplication.getComponent(context).injectPushIntentReceiver(this);
        // SessionManager sees every push, including trip corrections that return early below.
        SessionManager.getInstance().parsePushIntent(intent);

        final Bundle bundle = intent.getBundleExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE");
        if (bundle != null) {
            final String tripId = bundle.getString("trip_id");
            final String pushIntent = bundle.getString("push_intent");

            // TextUtils.equals treats null and TRIP_CORRECTION as unequal, so a push without
            // push_intent falls through to the normal path.
            if (!TextUtils.isEmpty(tripId) &&
                    TextUtils.equals(pushIntent, "TRIP_CORRECTION")) {
                handleTrip(tripId);
                // Returning here means a trip-correction push never reaches AirshipReceiver, so
                // none of the callbacks below run for it.
                return;
            }
        }
        super.onReceive(context, intent);
    }

    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo message) {
        sendEvent("Notification Opened", message);
        return super.onNotificationOpened(context, message);
    }

    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo message, ActionButtonInfo actionButtonInfo) {
        sendEvent("Notification Opened", message);
        return super.onNotificationOpened(context, message, actionButtonInfo);
    }

    @Override
    protected void onNotificationDismissed(Context context, NotificationInfo message) {
        sendEvent("Notification Dismissed", message);
        super.onNotificationDismissed(context, message);
    }

    @Override
    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
        // The timestamp is stored before the request. With an interval of 900 seconds, a request
        // at 1,000,000 ms elapsed blocks further requests until elapsed time passes 1,900,000 ms.
        if (isPushToUpdateLocation(message) && isOneShotLocationTooOld()) {
            mLastOneShotLocationRequestTimestampMs = getCurrentTimeInMs();
            mLocationObserver.requestOneShotLocation();
        }
    }

    private boolean isPushToUpdateLocation(final PushMessage message) {
        return false;
    }

    private boolean isOneShotLocationTooOld() {
        // The config value is in seconds and is scaled by 1000 to match elapsedRealtime
        // milliseconds. The comparison is strict, so exactly at the boundary the location is not
        // yet too old.
        return mLastOneShotLocationRequestTimestampMs
                + 1000 * mRemoteConfig.getLong("location_gps_update_interval")
                < getCurrentTimeInMs();
    }

    private long getCurrentTimeInMs() {
        // elapsedRealtime counts from boot and includes deep sleep, so wall-clock changes do not
        // shift the throttle.
        return SystemClock.elapsedRealtime();
    }

    private void sendEvent(String action, NotificationInfo message) {
        // The alert text becomes the event label, with null or empty mapped to an empty string;
        // the category is always Monitoring.
        mTracker.sendEvent(action, "Monitoring",
                TextUtils.isEmpty(message.getMessage().getAlert()) ? "" : message.getMessage().getAlert());
    }

    /**
     * Subscribers registered on the default EventBus for TripCompletedEvent receive the trip id.
     */
    private static void handleTrip(String tripId) {
        TripCompletedEvent tripCompletedEvent = new TripCompletedEvent(tripId);
        EventBus.getDefault().post(tripCompletedEvent);
    }
}
