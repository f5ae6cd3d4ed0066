/*
 * Group step. The user either creates a new group or, when pending invitations exist, checks the
 * ones to join or names a new group instead. refreshContent resets everything to the create-new
 * panel. showGroupInvitations then adds one checkbox per pending invitation and switches to the
 * invitation panel only if it added any. Text and checkbox callbacks enable the create and join
 * buttons only for a non-blank name or at least one checked box. Clicks pass the trimmed name or
 * the checked invitations to the presenter. The loading calls pick a spinner from whichever panel
 * is visible.
 */
package io.cens.android.app.features.setup.identify.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ftinc.kit.util.Utils;

import io.cens.android.app.core.hooks.views.ILoadView;
import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupInvitationStatuses;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.features.setup.identify.IdentifyPresenter;
import io.cens.family.R;

import java.util.ArrayList;
import java.util.List;

public class GroupSetupView extends BaseIdentifyView implements CompoundButton.OnCheckedChangeListener, ILoadView {

    @BindView(R.id.create_new_group_setup)
    RelativeLayout mCreateNewGroupSetup;

    @BindView(R.id.pending_invite_group_setup)
    RelativeLayout mPendingInviteGroupSetup;

    @BindView(R.id.input_create_new_group_name)
    EditText mInputCreateNewGroupName;

    @BindView(R.id.input_pending_invite_create_group_name)
    EditText mInputPendingInviteCreateGroupName;

    @BindView(R.id.pending_invite_container)
    LinearLayout mPendingInviteContainer;

    @BindView(R.id.action_pending_invite_join_group)
    Button mActionPendingInviteJoinGroup;

    @BindView(R.id.action_pending_invite_create_group)
    Button mActionPendingInviteCreateGroup;

    @BindView(R.id.action_create_new_group)
    Button mActionCreateNewGroup;

    @BindView(R.id.pending_invite_loading)
    ProgressBar mPendingInviteLoading;
    
    @BindView(R.id.create_new_loading)
    ProgressBar mCreateNewGroupLoading;

    /**
     * showGroupInvitations replaces this with the caller's list, and refreshContent clears
     * whichever list is held in place, including a list passed in earlier.
     */
    private List<GroupInvitation> invitations = new ArrayList<>();


    /**
     * Unlike the other steps, this one passes no preferences to the base class.
     */
    public GroupSetupView(IdentifyPresenter identifyController, IAnalyticsTracker analytics, Context context) {
        super(identifyController, analytics, context);
    }

    @Override
    public final void start() {
    }

    @Override
    public final void stop() {
    }

    public final void refreshContent() {
        // Clearing an Editable fires the text-changed callbacks, which turn off the create buttons
        // for the now-empty names.
        mInputCreateNewGroupName.getText().clear();
        mInputPendingInviteCreateGroupName.getText().clear();
        mPendingInviteContainer.removeAllViews();
        mCreateNewGroupSetup.setVisibility(View.VISIBLE);
        // Starts on the create-new panel; only showGroupInvitations with at least one pending
        // invitation switches to the other panel.
        mPendingInviteGroupSetup.setVisibility(View.GONE);
        mCreateNewGroupLoading.setVisibility(View.GONE);
        invitations.clear();
        // Also disabled explicitly, so the button is off even if no text-change callback fired.
        mActionCreateNewGroup.setEnabled(false);
    }

    public final void showGroupInvitations(List<GroupInvitation> invitations) {
        // The list is kept by reference; getCheckedInvitations reads the checkboxes and uses the
        // list only for its size.
        this.invitations = invitations;

        // Old checkboxes are removed first, so calling this again does not stack duplicate rows.
        mPendingInviteContainer.removeAllViews();

        boolean available = false;

        for (int i = 0; i < invitations.size(); i++) {
            GroupInvitation invitation = invitations.get(i);
            // Only invitations with status 0 are offered for joining
            if (invitation.getInvitationStatus() == GroupInvitationStatuses.PENDING) {
                CheckBox item = new CheckBox(rootView.getContext());
                // The tag lets getCheckedInvitations recover the invitation from a checked box.
                item.setTag(invitation);
                item.setText(invitation.getGroupName());
                item.setOnCheckedChangeListener(this);

                // Each row gets 8dp start and end padding and a 48dp height, converted to pixels
                // for the current density.
                int padding = Utils.dipToPx(rootView.getContext(), 8f);
                item.setPaddingRelative(padding, 0, padding, 0);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Utils.dipToPx(rootView.getContext(), 48f));

                mPendingInviteContainer.addView(item, lp);

                available = true;
            }
        }

        // With nothing pending, the panels stay as they were (the create-new panel after
        // refreshContent), and only the Create Group screen event is sent.
        if (available) {
            analytics.sendScreenEvent("Group Invitations");
            mPendingInviteGroupSetup.setVisibility(View.VISIBLE);
            mCreateNewGroupSetup.setVisibility(View.GONE);
        } else {
            analytics.sendScreenEvent("Create Group");
        }
    }

    private List<GroupInvitation> getCheckedInvitations() {
        // The result comes from the checkbox state, so it holds only pending invitations, in
        // container order.
        List<GroupInvitation> approved = new ArrayList<>(invitations.size());
        final int childCount = mPendingInviteContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The cast holds because showGroupInvitations adds only CheckBox rows to this
            // container.
            CheckBox view = (CheckBox) mPendingInviteContainer.getChildAt(i);
            if (view.isChecked()) {
                approved.add((GroupInvitation) view.getTag());
            }
        }

        return approved;
    }

    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.input_pending_invite_create_group_name)
    void onPendingInviteCreateGroupNameTextChanged(CharSequence sequence) {
        // Whitespace-only names keep the button off; for example, "  " has a trimmed length of 0.
        mActionPendingInviteCreateGroup.setEnabled(TextUtils.getTrimmedLength(sequence) > 0);
    }

    @OnClick({R.id.action_pending_invite_join_group, R.id.action_pending_invite_create_group})
    void onPendingInviteActionClicked(View view) {
        // One handler serves both buttons on the pending panel, and the view id tells them apart.
        switch (view.getId()) {
            case R.id.action_pending_invite_join_group:
                List<GroupInvitation> approved = getCheckedInvitations();
                // Sends a newly built list; since Join is enabled only while a box is checked, a
                // normal click sends at least one invitation.
                identifyController.joinGroups(approved);
                analytics.sendTapEvent("Account", "Join Group");
                break;

            case R.id.action_pending_invite_create_group:
                // The name is trimmed here, and the button is enabled only when the trimmed text is
                // not empty.
                String groupName = mInputPendingInviteCreateGroupName.getText().toString().trim();
                identifyController.createGroup(groupName);
                analytics.sendTapEvent("Account", "Create a New Group");
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Every toggle rescans all checkboxes, so unchecking the last one disables Join.
        mActionPendingInviteJoinGroup.setEnabled(!getCheckedInvitations().isEmpty());
    }

    @OnClick(R.id.action_create_new_group)
    void onCreateNewGroupClicked() {
        // Same trimming as on the pending panel; for example, "  Family " is sent as "Family".
        String groupName = mInputCreateNewGroupName.getText().toString().trim();
        identifyController.createGroup(groupName);
        analytics.sendTapEvent("Account", "Create a New Group");
    }

    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.input_create_new_group_name)
    void onCreateNewGroupNameTextChanged(CharSequence sequence) {
        mActionCreateNewGroup.setEnabled(TextUtils.getTrimmedLength(sequence) > 0);
    }

    @Override
    public void showLoading() {
        // The visible panel picks the spinner, so the same panel must still be visible when
        // hideLoading runs, or the spinner that was shown stays visible.
        if (mPendingInviteGroupSetup.getVisibility() == View.VISIBLE) {
            mPendingInviteLoading.setVisibility(View.VISIBLE);
        } else {
            mCreateNewGroupLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (mPendingInviteGroupSetup.getVisibility() == View.VISIBLE) {
            mPendingInviteLoading.setVisibility(View.GONE);
        } else {
            mCreateNewGroupLoading.setVisibility(View.GONE);
        }
    }
}
