/*
 * Filter for TripAdapter that keeps every trip unless the constraint equals "drives"; then it
 * keeps a trip only if its raw prediction is 1 with zero correction, or its correction is 1 and
 * operator correction is not 2.
 */
package io.cens.android.app.features.group.adapter;

import android.text.TextUtils;

import com.ftinc.kit.adapter.BetterRecyclerAdapter;

import io.cens.android.sdk.ubi.models.Trip;

public final class TripFilter implements BetterRecyclerAdapter.Filter {
    @Override
    public boolean filter(Object item, CharSequence constraint) {
        Trip trip = (Trip) item;
        // Hide certain trips if searching 'drives'
        return !TextUtils.equals(constraint, "drives")
                || (trip.getRawTransitModePrediction() == 1 && trip.getTransitModeCorrection() == 0)
                || (trip.getTransitModeCorrection() == 1 && trip.getOperatorModeCorrection() != 2);
    }
}
