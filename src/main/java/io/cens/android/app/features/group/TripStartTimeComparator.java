package io.cens.android.app.features.group;

import com.ftinc.kit.util.Utils;

import io.cens.android.sdk.ubi.models.Trip;

import java.util.Comparator;

/**
 * A {@link Comparator} that orders {@link Trip}s by their start time in reverse, so the
 * latest trip comes first.
 */
final class TripStartTimeComparator implements Comparator {

    private static final TripStartTimeComparator INSTANCE = new TripStartTimeComparator();

    private TripStartTimeComparator(){}

    @Override
    public int compare(Object lhs, Object rhs) {
        Trip trip = (Trip) lhs;
        // rhs is passed before lhs. That swap is what gives the latest-first order described
        // above.
        return Utils.compare(((Trip)rhs).getStartTimeMs(), trip.getStartTimeMs());
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }
}
