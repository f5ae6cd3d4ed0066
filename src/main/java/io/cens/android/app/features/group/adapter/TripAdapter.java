/*
 * Fills TripViewHolder rows from Trip items held by BetterRecyclerAdapter: a title, a subtitle of
 * distance, duration and start time, a dings score with sized and coloured text, and a
 * transit-mode icon and badge. Filtering goes through the TripFilter returned by getFilter. Each
 * bind attaches a new TripClickListener carrying that row's position, which routes taps back to
 * the inherited onItemClick. The showTransit flag is copied into the holder on every bind and
 * decides whether the transit icon and badge can appear.
 */
package io.cens.android.app.features.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ftinc.kit.adapter.BetterRecyclerAdapter;

import io.cens.android.app.core.models.TripModeResources;
import io.cens.android.app.core.utils.TimeUtils;
import io.cens.android.app.core.utils.Tools;
import io.cens.android.app.core.utils.UiUtils;
import io.cens.android.app.core.utils.UnitUtils;
import io.cens.android.sdk.ubi.models.Trip;
import io.cens.family.R;

/**
 * Adapter to display a list of trips
 */
public final class TripAdapter extends BetterRecyclerAdapter<Trip, RecyclerView.ViewHolder> {

    /**
     * Built once from the constructor's Context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    private BetterRecyclerAdapter.Filter<Trip> filter = new TripFilter();
    /**
     * Copied into each holder's transitVisible at bind time; that copy gates both the transit icon
     * and the badge.
     */
    private boolean showTransit = true;

    /**
     * Create a new {@link TripAdapter}
     */
    public TripAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Defers to the superclass; onCreateViewHolder ignores viewType, so every row is a
     * TripViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected BetterRecyclerAdapter.Filter<Trip> getFilter() {
        return filter;
    }

    @Override
    public TripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TripViewHolder.inflate(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TripViewHolder holder = (TripViewHolder) viewHolder;
        // Set on every bind because a recycled holder keeps whatever the previous bind left.
        if (showTransit) {
            holder.transitVisible = true;
        } else {
            holder.transitVisible = false;
        }

        // The listener stores the position as of this bind and reports it on tap.
        holder.itemView.setOnClickListener(TripClickListener.create(this, holder, position));

        Trip trip = (Trip) getItem(position);
        String processingString = holder.itemView.getContext().getString(R.string.trip_processing);
        // A distance of zero or less shows the processing text; otherwise metric locales get
        // kilometres and others miles, e.g. 5000 m under a metric locale goes through toKilometers
        // into the km format string.
        String distanceString = (trip.getDistanceMeters() > 0) ? (UnitUtils.isMetricLocale() ?
                holder.itemView.getContext().getString(R.string.format_trip_distance_km, UnitUtils.toKilometers(trip.getDistanceMeters())) :
                holder.itemView.getContext().getString(R.string.format_trip_distance_miles, UnitUtils.toMiles(trip.getDistanceMeters()))) : processingString;
        // Gives "distance (duration) start", with the start time formatted in the trip's own start
        // time zone.
        String subtitle = String.format("%s (%s) %s",
                distanceString,
                UiUtils.getCondensedTime(holder.itemView.getContext(), trip.getDurationMs(), false),
                TimeUtils.getFormattedTime(trip.getStartTimeMs(), trip.getStartTimeZone(), 3));

        holder.mTitle.setText(UiUtils.getTripText(holder.itemView.getContext(), trip));
        holder.mSubtitle.setText(subtitle);

        // Text size shrinks with digit count so the score fits: 7 dings gives size 21, 42 gives
        // 15, and 100 or more gives 11.
        if (Tools.shouldShowDings(trip)) {
            final String numDings = String.valueOf(Tools.getTripDings(trip));
            if (numDings.length() == 1) {
                holder.mScore.setTextSize(21);
            } else if (numDings.length() == 2) {
                holder.mScore.setTextSize(15);
            } else if (numDings.length() >= 3) {
                holder.mScore.setTextSize(11);
            }
            holder.mScore.setText(numDings);
            // Primary colour is applied first and replaced by green only for a zero count; both
            // are set on each bind so a recycled row never keeps the old colour.
            holder.mScore.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
            if (Tools.getTripDings(trip) == 0) {
                holder.mScore.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.score_green));
            }
            holder.mTriangle.setVisibility(View.VISIBLE);
        } else {
            holder.mTriangle.setVisibility(View.GONE);
            holder.mScore.setText("\u2013");
            holder.mScore.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.grey_500));
        }

        // Reset to GONE first so a recycled row never keeps an earlier trip's badge; it returns
        // only when transit is shown and the trip's transit-mode correction is nonzero.
        holder.mTransitBadge.setVisibility(View.GONE);
        if (holder.transitVisible && trip.getTransitModeCorrection() != 0) {
            holder.mTransitBadge.setVisibility(View.VISIBLE);
        }

        if (holder.transitVisible) {
            holder.mTransitIcon.setVisibility(View.VISIBLE);
            // TripModeResources chooses the icon drawable from the trip itself.
            int icon = TripModeResources.getIconId(trip);
            holder.mTransitIcon.setImageResource(icon);
            holder.mTransitIcon.setImageAlpha(255);
            // The later call wins, so the icon ends at alpha 178 of 255, partly transparent.
            holder.mTransitIcon.setImageAlpha(178);

        } else {
            holder.mTransitIcon.setVisibility(View.GONE);
        }
    }
}
