/*
 * Row holder for trip items: inflate builds the item_layout_trip view, and the private constructor
 * has ButterKnife fill the annotated view fields from it. transitVisible is per-holder state that
 * TripAdapter rewrites on each bind.
 */
package io.cens.android.app.features.group.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.cens.family.R;

public class TripViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.score)
    TextView mScore;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.subtitle)
    TextView mSubtitle;

    @BindView(R.id.transit_mode)
    FrameLayout mTransitMode;

    @BindView(R.id.transit_icon)
    ImageView mTransitIcon;

    @BindView(R.id.transit_badge)
    ImageView mTransitBadge;

    @BindView(R.id.triangle)
    ImageView mTriangle;

    /**
     * Defaults to true until the adapter's first bind overwrites it.
     */
    boolean transitVisible = true;

    private TripViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(TripViewHolder.this, itemView);
    }

    public static TripViewHolder inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent still supplies
        // the layout params.
        View v = inflater.inflate(R.layout.item_layout_trip, parent, false);
        return new TripViewHolder(v);
    }
}
