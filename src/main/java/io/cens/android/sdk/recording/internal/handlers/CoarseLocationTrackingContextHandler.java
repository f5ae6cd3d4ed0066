/*
 * Filters incoming GPS samples into a coarse-location history kept in the handler state, and
 * derives a driving flag and a smoothed cluster center from it. An accepted sample may first evict
 * the last stored sample on a sharp turn. It then drives the speed check against the existing
 * history and the old center, and only afterwards moves the center and joins the history.
 * getLocationRequests resets all of this state.
 */
package io.cens.android.sdk.recording.internal.handlers;

import android.location.Location;
import android.util.Pair;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.MathUtils;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps a history of coarse GPS samples and estimates from it
 * whether the user is driving.
 */
public abstract class CoarseLocationTrackingContextHandler extends TrackingContextHandler {

    @Subscribe
    @Override
    public void onEvent(LocationSampleEvent event) {
        // Only GPS samples are considered, but every event still reaches the superclass at the
        // end.
        if (event.sample.getType() == SensorType.GPS) {
            Queue<Location> coarseLocationHistory = getState().getCoarseLocationHistory();
            // A sample is accepted only when its accuracy is under 90 and, if the history is
            // non-empty, its time is more than 800 ms after that of the queue's head; for example,
            // a sample 750 ms later is dropped.
            boolean shouldAccount = event.sample.getLocation().getAccuracy() < 90.0f;
            shouldAccount = shouldAccount && (coarseLocationHistory.isEmpty() || event.sample.getLocation().getTime() - coarseLocationHistory.peek().getTime() > 800L);

            if (shouldAccount) {
                // The helpers index this copy using the queue's size, so the copy and the queue
                // must stay the same length.
                List<Location> coarseLocationHistoryList = new ArrayList<>(coarseLocationHistory);
                removeNoisyBearingSample(event.sample.getLocation(), coarseLocationHistoryList);
                // This runs before the new sample is stored, so the latest stored sample is
                // measured against a center built from earlier samples only.
                updateDrivingSpeed(coarseLocationHistoryList);
                smoothLocation(event.sample.getLocation());
                // The sample is offered last, after the center already includes it.
                coarseLocationHistory.offer(event.sample.getLocation());
            }
        }

        super.onEvent(event);
    }

    public void getLocationRequests() {
        // The center must be cleared along with the history. In this class a sample joins the
        // history only after smoothLocation has set a center, and updateDrivingSpeed dereferences
        // that center once six samples exist.
        getState().getCoarseLocationHistory().clear();
        getState().setCoarseLocationHistoryClusterCenter(null);
        getState().setCoarseLocationHistoryDrivingSpeed(false);
        getState().setCoarseLocationActiveMonitoringTimeMs(0L);
    }


    // Drops the last stored sample when the heading turns by more than 80 degrees around it.
    private void removeNoisyBearingSample(final Location sample, final List<Location> coarseLocationHistoryList) {
        // At least two stored samples are needed to form two legs: last-but-one to last, and last
        // to the new sample.
        if (getState().getCoarseLocationHistory().size() >= 2) {
            Location first = coarseLocationHistoryList.get(getState().getCoarseLocationHistory().size() - 2);
            Location second = coarseLocationHistoryList.get(getState().getCoarseLocationHistory().size() - 1);
            Location third = sample;
            // bearingTo gives degrees in -180..180, so the raw difference spans 0..360 and is
            // folded to 0..180. For example, 170 and -170 give 340, folded to 20, so the sample is
            // kept; 0 and 90 give 90, so it is removed.
            double ang = Math.abs(first.bearingTo(second) - second.bearingTo(third));
            double angDist = Math.min(ang, 360.0 - ang);
            if (angDist > 80.0) {
                Logger.d("CoarseLocationTrackingContextHandler", "Removing noisy sample in coarse location history from bearing.");
                // Removing from both the copy and the queue keeps their lengths equal for
                // updateDrivingSpeed.
                coarseLocationHistoryList.remove(second);
                getState().getCoarseLocationHistory().remove(second);
            }
        }
    }


    private void updateDrivingSpeed(final List<Location> coarseLocationHistoryList) {
        // The flag is cleared first, so any failed condition below leaves it false.
        getState().setCoarseLocationHistoryDrivingSpeed(false);

        // Six stored samples are required: four older ones feed the estimate, one is skipped, and
        // the newest is the reference.
        if (getState().getCoarseLocationHistory().size() >= 6) {
            Location windowNewest = coarseLocationHistoryList.get(getState().getCoarseLocationHistory().size() - 3);
            Location latest = coarseLocationHistoryList.get(getState().getCoarseLocationHistory().size() - 1);
            // The newest of the four window samples (index size-3) must be at most 600000 ms older
            // than the latest; with six samples, that compares index 3 against index 5.
            if (latest.getTime() - windowNewest.getTime() <= 600000L) {
                float[] dist = new float[1];
                Pair<Double, Double> pos = getState().getCoarseLocationHistoryClusterCenter();
                Location.distanceBetween(pos.first, pos.second, latest.getLatitude(), latest.getLongitude(), dist);
                // Samples within 70 m of the smoothed center leave the flag false.
                if (dist[0] >= 70.f) {
                    // subList's end is exclusive: with six entries it takes indices 0..3, skipping
                    // 4 and comparing against 5.
                    updateSpeedEstimate(latest, coarseLocationHistoryList.subList(coarseLocationHistoryList.size() - 6, coarseLocationHistoryList.size() - 2));
                }
            }
        }
    }

    private void updateSpeedEstimate(final Location current, final List<Location> previous) {
        final List<Float> prevSpeeds = new ArrayList<>(previous.size());
        for (int i = previous.size() - 1; i >= 0; i--) {
            // The distance is reduced by a quarter of both accuracies; for example, 200 m apart
            // with accuracies 40 and 40 gives 200 - 20 = 180.
            final float distance = current.distanceTo(previous.get(i)) - 0.25f * (current.getAccuracy() + previous.get(i).getAccuracy());
            // Integer division truncates to whole seconds, so samples under 1 s apart yield speed
            // 0; 60500 ms becomes 60, and 180 / 60 = 3 m/s.
            long diff = (current.getTime() - previous.get(i).getTime()) / 1000L;
            // A non-positive distance or time counts as speed 0 instead of being skipped, so it
            // still lowers the mean and median.
            prevSpeeds.add((distance > 0.f && diff > 0.f) ? distance / diff : 0.f);
        }
        final float avgSpeed = MathUtils.meanFloat(prevSpeeds);
        // The window always holds four entries here, so max, get(1) and get(2) cannot fail.
        float maxSpeed = Collections.max(prevSpeeds);
        Collections.sort(prevSpeeds);
        // The median of four sorted values is the mean of the middle two; for example, 2.5, 3,
        // 3.5, 4 gives 3.25.
        float medianSpeed = (prevSpeeds.get(1) + prevSpeeds.get(2)) / 2.f;
        Logger.d("CoarseLocationTrackingContextHandler", "Updating coarse location driving speed. avg_speed_mps=%.1f max_speed_mps=%.1f median_speed_mps=%.1f", avgSpeed, maxSpeed, medianSpeed);
        // All three limits must hold; for those example speeds the mean is 3.25, the max 4 and the
        // median 3.25, so driving is true.
        final boolean driving = avgSpeed > 2.5f && maxSpeed < 35.f && medianSpeed > 2.0f;

        getState().setCoarseLocationHistoryDrivingSpeed(driving);
    }

    // Moving average of the cluster center, weighting the new sample by 0.1.
    private void smoothLocation(Location sample) {
        Pair<Double, Double> edgedCenter;
        // The first sample after a reset sets the center directly.
        if (getState().getCoarseLocationHistoryClusterCenter() != null) {
            Pair<Double, Double> center = getState().getCoarseLocationHistoryClusterCenter();
            double b = 0.1f;
            double a = 1.0 - b;
            // For example, a center latitude of 10.0 and a sample of 11.0 give 10.0 * 0.9 + 11.0 *
            // 0.1 = 10.1. The 0.1 is a float widened to double, so the weights are not exact
            // tenths.
            edgedCenter = new Pair<Double, Double>(center.first * a + sample.getLatitude() * b, center.second * a + sample.getLongitude() * b);
        } else {
            edgedCenter = new Pair<Double, Double>(sample.getLatitude(), sample.getLongitude());
        }
        getState().setCoarseLocationHistoryClusterCenter(edgedCenter);
    }
}
