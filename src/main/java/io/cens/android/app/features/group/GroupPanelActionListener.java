/*
 * Handles the group picker's actions for GroupActivity: choosing a group, accepting or declining
 * an invitation, and starting group creation. Each action first sends an analytics event, then
 * changes the activity's state or calls its presenter. Invitation actions trim the activity's
 * invitations list so the invite badge matches what is left.
 */
package io.cens.android.app.features.group;

import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.ftinc.kit.util.Utils;

import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupMembership;
import io.cens.android.app.widgets.MultiGroupPanel;
import io.cens.family.R;

final class GroupPanelActionListener implements MultiGroupPanel.GroupActionListener {
    final GroupActivity activity;
    GroupPanelActionListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGroupClick(final GroupMembership groupMembership) {
        activity.getAnalyticsTracker().sendEvent("Tapped Menu Item", "Groups", "Group");
        activity.mGroupPanel.hide();
        // Selecting a group hides the picker and restarts polling for the newly chosen group.
        activity.presenter.selectGroup(groupMembership);
        activity.autoRefresh.restart();
    }

    @Override
    public final void onJoinInvitation(final GroupInvitation invitation) {
        activity.getAnalyticsTracker().sendEvent("Tapped Menu Item", "Groups", "Accept Invite");
        // The badge is recomputed from the list that remains. With two pending invitations and one
        // accepted, it stays visible; with only one, it hides.
        if (activity.invitations.contains(invitation)) {
            activity.invitations.remove(invitation);
        }
        activity.hasInvitations = activity.invitations.size() != 0;
        activity.setInviteBadgeVisible(activity.hasInvitations);
        activity.presenter.acceptInvitation(invitation);
    }

    @Override
    public final void onCancelInvitation(final GroupInvitation invitation) {
        activity.getAnalyticsTracker().sendEvent("Tapped Menu Item", "Groups", "Decline Invite");
        if (activity.invitations.contains(invitation)) {
            activity.invitations.remove(invitation);
        }
        activity.hasInvitations = activity.invitations.size() != 0;
        activity.setInviteBadgeVisible(activity.hasInvitations);
        activity.presenter.declineInvitation(invitation);
    }

    @Override
    public final void onOptionsClick() {
        activity.getAnalyticsTracker().sendTapEvent("Groups", "Group");
    }

    @Override
    public final void onNewGroupClick() {
        activity.getAnalyticsTracker().sendEvent("Tapped Menu Item", "Groups", "Create Group");
        // The name field is built in code and handed to both button listeners.
        // setCancelable(false) means only those buttons close the dialog, and the field gets 20 dp
        // of side padding.
        final EditText groupNameEditText = new EditText(activity);
        groupNameEditText.setId(R.id.create_new_group_edit_text);
        groupNameEditText.setHint(R.string.hint_group_name);
        groupNameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        final int padding = Utils.dipToPx(activity, 20);
        final AlertDialog groupCreationDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_create_group_title)
                .setView(groupNameEditText, padding, 0, padding, 0)
                .setNegativeButton(android.R.string.cancel, CreateGroupCancelListener.create(this, groupNameEditText))
                .setPositiveButton(R.string.action_create, CreateGroupConfirmListener.create(this, groupNameEditText))
                .setCancelable(false)
                .create();
        // The show listener is attached before show(), so it runs for this showing.
        groupCreationDialog.setOnShowListener(CreateGroupShowListener.create(this, groupCreationDialog));
        groupCreationDialog.show();
    }
}
