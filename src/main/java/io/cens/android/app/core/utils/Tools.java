/*
 * Collects static helpers for driver scores, trip dings, trip mode checks, status bar height,
 * reverse geocoding and SMS launching. getTripDings sums event durations per type and passes each
 * sum through getIntTimeDings to get whole counts. shouldShowDings builds on isCarTrip and
 * isPassenger, which read modes through getTransitMode and getOperatorMode. The current-driver
 * checks compare against the session held by SessionManager, so their result follows login state.
 */
package io.cens.android.app.core.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.ftinc.kit.util.BuildUtils;

import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.ubi.models.BrakeScoreDimension;
import io.cens.android.sdk.ubi.models.DangerousTimeScoreDimension;
import io.cens.android.sdk.ubi.models.DistractionScoreDimension;
import io.cens.android.sdk.ubi.models.ScoreDimension;
import io.cens.android.sdk.ubi.models.SpeedScoreDimension;
import io.cens.android.sdk.ubi.models.Trip;
import io.cens.android.sdk.ubi.models.TripEvent;
import io.cens.android.sdk.ubi.models.TripEventTypes;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public final class Tools {

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name. getIdentifier returns 0 when it is absent, and this
        // method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    public static int getUsableStatusBarHeight(Context context) {
        // Returns 0 whenever BuildUtils.isKitKat() is false, so callers can add the result to
        // padding without their own version check.
        return BuildUtils.isKitKat() ? getStatusBarHeight(context) : 0;
    }

    /**
     * Integer.MAX_VALUE ranks above any real score, so in a descending sort the current driver
     * comes first.
     */
    public static int getDriverScoreSelfFirst(DriverStatus status) {
        // put current driver score at top
        return isCurrentDriver(status) ? Integer.MAX_VALUE : getDriverScore(status);
    }

    public static int getDriverScore(DriverStatus status) {
        return status.getScore().getOverallScore().getScore();
    }

    /**
     * idx selects a category: 1 distraction, 2 brake, 4 speed, 6 dangerous time. The first match
     * wins. Any other idx, or a driver with no matching category score, gives -1.
     */
    public static int getDriverScore(DriverStatus status, int idx) {
        int driverScore = -1;
        for (ScoreDimension score : status.getScore().getCategoryScores()) {
            if (score instanceof BrakeScoreDimension && idx == 2) {
                driverScore = score.getScore();
                break;
            } else if (score instanceof DangerousTimeScoreDimension && idx == 6) {
                driverScore = score.getScore();
                break;
            } else if (score instanceof SpeedScoreDimension && idx == 4) {
                driverScore = score.getScore();
                break;
            } else if (score instanceof DistractionScoreDimension && idx == 1) {
                driverScore = score.getScore();
                break;
            }
        }

        return driverScore;
    }

    /**
     * Each braking event counts as one ding. Distraction, speeding and dangerous time events add
     * their durations, summed per type in milliseconds before conversion. Three 40-second speeding
     * events make 120 seconds and give 2 dings, whereas converting each alone would give 1 apiece.
     */
    public static int getTripDings(Trip trip) {
        int tripDings;
        int stopDings = 0;
        long rawSpeedDings = 0;
        long rawDistractionDings = 0;
        long rawDangerousTimeDings = 0;

        for (TripEvent event : trip.getEvents()) {
            if (event.getType() == TripEventTypes.BRAKING) {
                stopDings++;
            } else if (event.getType() == TripEventTypes.DISTRACTION) {
                rawDistractionDings += event.getDurationMs();
            } else if (event.getType() == TripEventTypes.SPEEDING) {
                rawSpeedDings += event.getDurationMs();
            } else if (event.getType() == TripEventTypes.DANGEROUS_TIME) {
                rawDangerousTimeDings += event.getDurationMs();
            }
        }
        int speedDings = getIntTimeDings(rawSpeedDings);
        int distractionDings = getIntTimeDings(rawDistractionDings);
        int dangerousTimeDings = getIntTimeDings(rawDangerousTimeDings);

        tripDings = speedDings + stopDings + distractionDings + dangerousTimeDings;

        return tripDings;
    }

    /**
     * Converts milliseconds to whole seconds, then to minutes, and 5 seconds or less gives 0.
     * Traced: 62 s gives 1.033 against a threshold of 1.083, so 1; 130 s gives 2.167 against
     * 2.083, so 3; 6 s gives 0.1 against 0.083, so 1.
     */
    public static int getIntTimeDings(long rawTimeDings) {
        long realTime = rawTimeDings / 1000;
        int finalDings = 0;
        if (realTime > 5) {
            double secondsLeft = realTime / 60.0;
            // round up to the next minute when more than about 5 seconds are left over
            if (secondsLeft >= 0.08333333333333326 + realTime / 60) {
                finalDings += (int) (finalDings + (realTime / 60 + 1 + 0));
            } else {
                finalDings += (int) (finalDings + (realTime / 60 + 0));
            }
        }
        return finalDings;
    }

    /**
     * Negative trip scores are clamped to 0, and other values pass through unchanged.
     */
    public static int getTripScore(Trip trip) {
        return trip.getScore() < 0 ? 0 : trip.getScore();
    }

    /**
     * A null status counts as not the current driver.
     */
    public static boolean isCurrentDriver(DriverStatus status) {
        return status != null && isCurrentDriver(status.getDriverId());
    }

    /**
     * False when the id is empty, when there is no session, or when the session's driver id
     * differs.
     */
    public static boolean isCurrentDriver(String driverId) {
        return !TextUtils.isEmpty(driverId) &&
                SessionManager.getInstance().getSession() != null &&
                driverId.equals(SessionManager.getInstance().getSession().getDriverId());
    }

    /**
     * Geocoder.getFromLocation does blocking I/O, so subscribe on a background scheduler. Only the
     * first address (null when there is none) is emitted, followed by completion. An IOException is
     * passed to onError.
     */
    public static Observable<Address> reverseGeocode(final Geocoder geocoder, final Location location) {
        return Observable.create(new Observable.OnSubscribe<Address>() {

            @Override
            public void call(Subscriber<? super Address> subscriber) {
                try {
                    // Asks for at most one result, since only the first address is emitted.
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    subscriber.onNext(addresses != null && !addresses.isEmpty() ? addresses.get(0) : null);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * A non-zero correction overrides the raw prediction, and a correction of 0 falls back to the
     * prediction.
     */
    public static int getTransitMode(Trip trip) {
        return trip.getTransitModeCorrection() != 0 ? trip.getTransitModeCorrection() : trip.getRawTransitModePrediction();
    }

    /**
     * Same rule as getTransitMode: a non-zero operator correction replaces the prediction.
     */
    public static int getOperatorMode(Trip trip) {
        return trip.getOperatorModeCorrection() != 0 ? trip.getOperatorModeCorrection() : trip.getOperatorModePrediction();
    }

    public static boolean isCarTrip(Trip trip) {
        return getTransitMode(trip) == 1;
    }

    public static boolean isPassenger(Trip trip) {
        return getTransitMode(trip) == 1 && getOperatorMode(trip) == 2;
    }

    /**
     * True only for transit mode 1 combined with an operator mode other than 2.
     */
    public static boolean shouldShowDings(Trip trip) {
        return isCarTrip(trip) && !isPassenger(trip);
    }

    public static void launchSms(Context context, String phoneNumber, String message) {
        Intent messageIntent = new Intent(Intent.ACTION_SENDTO);
        // The smsto: URI carries the number, and the sms_body extra pre-fills the message text.
        messageIntent.setData(Uri.parse("smsto:" + phoneNumber));
        messageIntent.putExtra("sms_body", message);

        // Checking first avoids the ActivityNotFoundException that startActivity throws when no
        // app handles the intent. In that case nothing starts and no error is reported.
        if (messageIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(messageIntent);
        }
    }
}
