package io.cens.android.app.features.group;

import io.cens.android.sdk.ubi.models.Trip;

import java.util.Collections;
import java.util.List;

/**
 * Sorts the available member trips by start time, the most recent trip first.
 */
final class TripSortAction implements rx.functions.Action1<List<Trip>> {

    private static final TripSortAction INSTANCE = new TripSortAction();

    private TripSortAction() {}

    @Override
    public void call(List<Trip> tripList) {
        // Sorts in place and returns nothing, so the list must be mutable and later steps see the
        // sorted order.
        Collections.sort(tripList, TripStartTimeComparator.getInstance());
    }

    public static rx.functions.Action1<List<Trip>> getInstance() {
        return INSTANCE;
    }
}
