/*
 * Row holder for one invitation: create inflates item_layout_manage_group_invite without attaching
 * it to the parent, as RecyclerView requires, and the constructor has ButterKnife fill the avatar,
 * name and status fields from their view ids. GroupManageAdapter writes the name and status text
 * into these fields on each bind.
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

import io.cens.family.R;

public class GroupManageInvitesViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.avatar)
    ImageView mAvatar;


    @BindView(R.id.driver_name)
    TextView mDriverName;

    @BindView(R.id.invite_status)
    TextView mStatus;

    public static GroupManageInvitesViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_layout_manage_group_invite, parent, false);

        return new GroupManageInvitesViewHolder(view);
    }

    private GroupManageInvitesViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }
}
