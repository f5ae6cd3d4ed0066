/*
 * Asks the user, after each completed trip, whether they drove, and records the answer. A
 * TripCompletedEvent triggers a retried fetch of the trip, which then posts a notification with
 * "not driver" and "driver" actions that fire custom broadcasts. initialize() registers on the
 * EventBus and subscribes to both broadcasts, and release() undoes both. A volatile token links
 * the driver action to the latest notification. A matching tap corrects the trip to car/driver and
 * posts TripCorrectionEvent, which this class also handles to log analytics.
 */
package io.cens.android.app.core2.feedback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.cantrowitz.rxbroadcast.RxBroadcast;

import io.cens.android.app.core2.IManager;
import io.cens.android.app.core2.Logger;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.events.TripCompletedEvent;
import io.cens.android.app.core2.events.TripCorrectionEvent;
import io.cens.android.app.core2.utils.TimeUtils;
import io.cens.android.romero.RomeroHandler;
import io.cens.android.sdk.core.internal.utils.ExponentialBackOffRetry;
import io.cens.android.sdk.ubi.UBI;
import io.cens.android.sdk.ubi.models.OperatorModeCorrections;
import io.cens.android.sdk.ubi.models.TransitModeCorrections;
import io.cens.android.sdk.ubi.models.Trip;
import io.cens.family.R;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackManager implements IManager {

    private static final String TAG = "FeedbackManager";

    /**
     * Passed with RETRY_DELAY_MS to ExponentialBackOffRetry for every UBI call here.
     */
    private static final int RETRY_COUNT = 3;

    private static final int RETRY_DELAY_MS = 10 * 1000;

    /**
     * The notification's PendingIntents broadcast these actions, and initialize() listens for
     * them.
     */
    private static final String NOT_DRIVER_INTENT_ACTION = "io.cens.familyintent.action.NON_DRIVING_TRIP_CORRECTION";

    private static final String DRIVER_INTENT_ACTION = "io.cens.familyintent.action.DRIVING_TRIP_CORRECTION";

    /**
     * A single fixed id means each new notification replaces the previous one, and cancel removes
     * whichever is showing.
     */
    private static final int TRIP_CORRECTION_NOTIFICATION_ID = 1;

    private static final String TRIP_CORRECTION_CHANNEL_ID = "trip_correction";

    /**
     * Both actions share this request code. Their PendingIntents stay distinct because the intent
     * actions differ.
     */
    private static final int TRIP_CORRECTION_REQUEST_CODE = 1000;

    private static final String TRIP_ID_EXTRA = "trip_id";

    private static final String CORRECTION_TOKEN_EXTRA = "correction_token";

    /**
     * Maps transit correction constants to analytics labels. A constant missing from the map gives
     * a null label.
     */
    private static final Map<Integer, String> TRANSIT_ANALYTICS = new HashMap<Integer, String>() {
        {
            put(TransitModeCorrections.UNKNOWN, "UNKNOWN");
            put(TransitModeCorrections.CAR, "CAR");
            put(TransitModeCorrections.PUBLIC_TRANSIT, "PUBLIC_TRANSIT");
            put(TransitModeCorrections.TRAIN, "TRAIN");
            put(TransitModeCorrections.BUS, "BUS");
            put(TransitModeCorrections.SUBWAY, "SUBWAY");
            put(TransitModeCorrections.BIKE, "BIKE");
            put(TransitModeCorrections.MOTORCYCLE, "MOTORCYCLE");
            put(TransitModeCorrections.FOOT, "FOOT");
            put(TransitModeCorrections.AIRPLANE, "AIRPLANE");
            put(TransitModeCorrections.OTHER, "OTHER");
        }
    };

    private final Context mContext;

    private final NotificationManagerCompat mNotificationManager;

    private final IAnalyticsTracker mTracker;

    private final RomeroHandler mMainHandler;

    private Subscription mDriverSubscription;

    private Subscription mNotDriverSubscription;

    /**
     * Token of the most recently posted notification. It is null when none is pending or the
     * driver tap was already handled. Volatile so a write on one thread is seen by the broadcast
     * callback.
     */
    private volatile String mCorrectionToken;

    public FeedbackManager(Context context, IAnalyticsTracker analyticsTracker,
                           RomeroHandler mainHandler) {
        mContext = context;
        mNotificationManager = NotificationManagerCompat.from(context);
        mTracker = analyticsTracker;
        mMainHandler = mainHandler;
    }

    @Override
    public void initialize() {
        // Registration lets both onEvent methods receive events. EventBus rejects a second
        // register, so initialize must not run twice without release in between.
        EventBus.getDefault().register(this);
        mNotDriverSubscription = RxBroadcast.fromBroadcast(mContext,
                new IntentFilter(NOT_DRIVER_INTENT_ACTION))
                .subscribe(intent -> {
                    // The not-driver answer is only logged and dismissed. No trip correction is
                    // sent and the token is left as is.
                    mTracker.sendEvent("Notification Dismissed", "Monitoring", "Trip Correction");
                    mNotificationManager.cancel(TRIP_CORRECTION_NOTIFICATION_ID);
                });

        mDriverSubscription = RxBroadcast
                .fromBroadcast(mContext,
                        new IntentFilter(DRIVER_INTENT_ACTION))
                .subscribe(intent -> {
                    // The volatile field is read once, so the check and the clearing act on the
                    // same value.
                    String expectedToken = mCorrectionToken;
                    String token = intent.getStringExtra(CORRECTION_TOKEN_EXTRA);
                    // Rejects broadcasts with no token or one that does not match the latest, and
                    // repeats after the first tap, since the token is then null.
                    if (expectedToken == null || !expectedToken.equals(token)) {
                        return;
                    }
                    // Cleared before the network call, so a second tap during retries cannot start
                    // a second correction.
                    mCorrectionToken = null;

                    mTracker.sendEvent("Notification Opened", "Monitoring", "Trip Correction");

                    // The correction runs on the io scheduler and its result arrives on the main
                    // thread. If all retries fail, only an error is logged and no
                    // TripCorrectionEvent is posted.
                    UBI.getInstance()
                            .correctTrip(intent.getStringExtra(TRIP_ID_EXTRA), TransitModeCorrections.CAR, OperatorModeCorrections.DRIVER)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .retryWhen(new ExponentialBackOffRetry(RETRY_DELAY_MS, RETRY_COUNT, mMainHandler))
                            .subscribe(trip ->
                                            EventBus.getDefault().post(new TripCorrectionEvent(trip)),
                                    e -> Logger.e(TAG, e, "Error correcting driver trip."));

                    // The notification is dismissed at once, without waiting for the correction
                    // result.
                    mNotificationManager.cancel(TRIP_CORRECTION_NOTIFICATION_ID);
                });
    }

    @Override
    public void release() {
        // The null checks let release run even if initialize never created the subscriptions, and
        // fields are reset so a later initialize starts fresh.
        if (mNotDriverSubscription != null) {
            mNotDriverSubscription.unsubscribe();
            mNotDriverSubscription = null;
        }

        if (mDriverSubscription != null) {
            mDriverSubscription.unsubscribe();
            mDriverSubscription = null;
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Every completed trip leads to a notification, unless fetching the expanded trip still fails
     * after the retries, in which case it is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TripCompletedEvent event) {
        UBI.getInstance()
                .fetchExpandedTrip(event.tripId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new ExponentialBackOffRetry(RETRY_DELAY_MS, RETRY_COUNT, mMainHandler))
                .subscribe(trip ->
                                displayTripCorrectionNotification(trip),
                        e -> Logger.e(TAG, e, "Error fetching trip."));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TripCorrectionEvent event) {
        // Log analytics.
        Long trackerValue = 0L;
        // The label comes from the operator correction first: DRIVER or PASSENGER. Otherwise it is
        // the transit label from TRANSIT_ANALYTICS; for example, operator neither and transit BIKE
        // gives "BIKE".
        mTracker.sendEvent("DropdownChange", "Monitoring", "Transit Mode", trackerValue, null,
                new HashMap<String, Object>() {
                    {
                        put("transitMode", event.trip.getOperatorModeCorrection() == OperatorModeCorrections.DRIVER ?
                                "DRIVER" :
                                (event.trip.getOperatorModeCorrection() == OperatorModeCorrections.PASSENGER) ?
                                        "PASSENGER" :
                                        TRANSIT_ANALYTICS.get(event.trip.getTransitModeCorrection()));
                    }
                });

    }

    /**
     * Builds both actions, records a fresh token, formats the trip times, ensures the channel
     * exists and posts under the fixed id.
     */
    private void displayTripCorrectionNotification(Trip trip) {
        // This intent has no extras and flags 0, so an existing matching PendingIntent is reused
        // unchanged.
        NotificationCompat.Action notDriverAction = new NotificationCompat.Action.Builder(
                R.drawable.ic_close_white_24dp,
                mContext.getString(R.string.trip_mode_not_driver),
                PendingIntent.getBroadcast(
                        mContext,
                        TRIP_CORRECTION_REQUEST_CODE,
                        new Intent(NOT_DRIVER_INTENT_ACTION),
                        0)).build();

        // Update the extras so the action refers to the trip of the latest notification.
        String correctionToken = UUID.randomUUID().toString();
        // Replacing the token makes any earlier notification's token stale. FLAG_UPDATE_CURRENT
        // below rewrites the shared PendingIntent's extras to this trip and token.
        mCorrectionToken = correctionToken;
        NotificationCompat.Action driverAction = new NotificationCompat.Action.Builder(
                R.drawable.ic_done_white_24dp,
                mContext.getString(R.string.trip_mode_driver),
                PendingIntent.getBroadcast(
                        mContext,
                        TRIP_CORRECTION_REQUEST_CODE,
                        new Intent(DRIVER_INTENT_ACTION)
                                .putExtra(TRIP_ID_EXTRA, trip.getId())
                                .putExtra(CORRECTION_TOKEN_EXTRA, correctionToken),
                        PendingIntent.FLAG_UPDATE_CURRENT)).build();

        // The start and end times are each formatted in their own time zone in SHORT style, then
        // filled into format_trip_when.
        String tripTime = mContext.getString(
                R.string.format_trip_when,
                TimeUtils.getFormattedTime(trip.getStartTimeMs(), trip.getStartTimeZone(),
                        DateFormat.SHORT),
                TimeUtils.getFormattedTime(trip.getEndTimeMs(), trip.getEndTimeZone(),
                        DateFormat.SHORT));
        // Creating a channel that already exists is allowed, so this runs for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8+ shows no notification without a channel of the app's.
            ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(TRIP_CORRECTION_CHANNEL_ID,
                            mContext.getString(R.string.trip_correction_channel_name),
                            NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(mContext, TRIP_CORRECTION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_done_white_24dp)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(mContext.getString(R.string.trip_correction_notification_title))
                        .bigText(mContext.getString(R.string.trip_correction_notification_text_format,
                                tripTime)))
                .addAction(notDriverAction)
                .addAction(driverAction)
                .build();
        // Reusing TRIP_CORRECTION_NOTIFICATION_ID replaces any correction notification still
        // showing.
        mNotificationManager.notify(TRIP_CORRECTION_NOTIFICATION_ID, notification);
    }
}
