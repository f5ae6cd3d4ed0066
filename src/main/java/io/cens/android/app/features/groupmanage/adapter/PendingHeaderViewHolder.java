/*
 * Holder for the pending header row the adapter uses for pairs with neither a member nor an
 * invitation; it only inflates item_layout_pending_header unattached and gets no data on bind.
 */
package io.cens.android.app.features.groupmanage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import io.cens.family.R;

public final class PendingHeaderViewHolder extends RecyclerView.ViewHolder {
    public static PendingHeaderViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_layout_pending_header, parent, false);
        return new PendingHeaderViewHolder(view);
    }

    private PendingHeaderViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }
}
