/*
 * Row holder for one group member: create inflates item_layout_manage_group without attaching it,
 * and the constructor has ButterKnife fill the six view fields before the adapter binds the row.
 * The avatar is a HexagonImageView because the adapter sets placeholder text and size on it. The
 * fields keep package access so the adapter in this package can set them directly.
 */
package io.cens.android.app.features.groupmanage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.cens.android.app.widgets.HexagonImageView;
import io.cens.family.R;

public class GroupManageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.avatar)
    HexagonImageView mAvatar;

    @BindView(R.id.driver_name)
    TextView mDriverName;

    @BindView(R.id.score_badge)
    TextView mDriverScore;

    @BindView(R.id.driver_proximity)
    TextView mDriverProximity;

    @BindView(R.id.driver_location_time)
    TextView mCensioLocationTime;

    @BindView(R.id.pause_badge)
    ImageView mPauseBadge;

    public static GroupManageViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_layout_manage_group, parent, false);

        return new GroupManageViewHolder(view);
    }

    private GroupManageViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

}
