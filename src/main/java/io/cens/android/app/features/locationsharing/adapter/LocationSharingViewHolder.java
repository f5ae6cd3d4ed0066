/*
 * Holds the views of one location sharing row, which ButterKnife fills from the inflated layout.
 * Its fields are package-private so the adapter, the toggle listener and the unbinder in this
 * package can read or assign them.
 */
package io.cens.android.app.features.locationsharing.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.cens.family.R;

public class LocationSharingViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.subtitle) TextView mSubtitle;
    @BindView(R.id.location_switch) SwitchCompat mLocationSwitch;
    @BindView(R.id.loading) ProgressBar mLoading;
    @BindView(R.id.not_sharing_location) TextView mNotSharing;

    public static LocationSharingViewHolder create(LayoutInflater inflater, ViewGroup parent)
    {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View item = inflater.inflate(R.layout.item_layout_location_setting, parent, false);
        return new LocationSharingViewHolder(item);
    }

    /**
     * Private, so create is the only way to build a holder.
     */
    private LocationSharingViewHolder(View itemView)
    {
        super(itemView);
        // Fills the @BindView fields from itemView; they stay null until this returns.
        ButterKnife.bind(this, itemView);
    }
}
