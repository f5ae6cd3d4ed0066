/*
 * Row click handler that keeps the adapter, holder and position captured at bind time and turns a
 * click into adapter.onItemClick with the holder's item view and that position.
 */
package io.cens.android.app.features.group.adapter;

import android.view.View;

final class TripClickListener implements View.OnClickListener {

    private final TripAdapter adapter;
    private final TripViewHolder holder;
    private final int position;

    /**
     * Private, so instances come only from create, which TripAdapter calls on each bind.
     */
    private TripClickListener(final TripAdapter adapter, final TripViewHolder holder, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public static View.OnClickListener create(final TripAdapter adapter,
                                       final TripViewHolder holder,
                                       final int position) {
        return new TripClickListener(adapter, holder, position);
    }

    @Override
    public void onClick(View v) {
        // The clicked view v is not used; holder.itemView is the row this listener was set on.
        adapter.onItemClick(holder.itemView, position);
    }
}
