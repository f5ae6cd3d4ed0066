/*
 * Click listener bound to one GroupMembership that forwards each click, with the clicked view, to
 * the static MultiGroupPanel.GroupViewHolder.onMembershipClicked.
 */
package io.cens.android.app.widgets;

import android.view.View;

import io.cens.android.app.core.models.GroupMembership;

final class MembershipClickListener implements View.OnClickListener {

    private final GroupMembership membership;

    private MembershipClickListener(GroupMembership membership) {
        this.membership = membership;
    }

    /**
     * Each membership needs its own instance because the membership is captured here.
     */
    public static View.OnClickListener create(GroupMembership membership) {
        return new MembershipClickListener(membership);
    }

    @Override
    public final void onClick(View view) {
        MultiGroupPanel.GroupViewHolder.onMembershipClicked(membership, view);
    }

}
