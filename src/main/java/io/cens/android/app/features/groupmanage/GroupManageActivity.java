/*
 * Shows one group's members and pending invitations in a single list and lets an owner act on them
 * through bottom sheets. Results arrive in showDriverStatuses, showInvitations, showInvitation and
 * removeDriverStatus. Each of these edits driverInvitePairs and then rebuilds the adapter content
 * through buildItemList, so members come first, then the header, then invitations, whichever
 * result arrives first. Taps and menu choices open sheets whose buttons call back into the
 * presenter. After a removal, the driverRemoved flag makes both back and the close icon leave
 * through clearSelection instead of a plain finish.
 */
package io.cens.android.app.features.groupmanage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ftinc.kit.widget.EmptyView;

import io.cens.android.app.core.Logger;
import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core.models.DriverInvitePair;
import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.models.GeocodedDriverStatus;
import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupInvitationStatuses;
import io.cens.android.app.core.models.GroupMembership;
import io.cens.android.app.core.models.GroupRoleTypes;
import io.cens.android.app.core.utils.Tools;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.features.addmember.AddMemberActivity;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.features.groupmanage.adapter.GroupManageAdapter;
import io.cens.android.app.modules.AppComponent;
import io.cens.family.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pocketknife.BindExtra;
import pocketknife.SaveState;

/**
 * Screen for viewing and managing one group's members and pending invitations. Row taps arrive in
 * onItemClick(View, Object, int), and pull-to-refresh reloads both lists.
 */
public class GroupManageActivity extends ActivityBase implements SwipeRefreshLayout
        .OnRefreshListener, com.ftinc.kit.adapter.BetterRecyclerAdapter.OnItemClickListener,
                                                                 GroupManageView {

    /**
     * Request code of the contact pick. onActivityResult acts only on this code, and only when the
     * result is RESULT_OK.
     */
    public static final int REQUEST_CODE_CONTACT_PHONE_PICKER = 1;
    /**
     * Matched in onRequestPermissionsResult to continue the contact pick after the READ_CONTACTS
     * prompt.
     */
    public static final int REQUEST_CODE_PERMISSIONS           = 3;
    /**
     * Boolean extra read by hasNoGroupExtra; a missing extra counts as false.
     */
    public static final String EXTRA_NO_GROUP = "io.cens.android.app.intent.EXTRA_NO_GROUP";
    /**
     * Filled from the launch intent and kept across recreation. It is replaced whenever
     * showMembership runs. Its role type decides the FAB visibility, whether rows react to taps
     * and whether the rename action is offered.
     */
    @BindExtra("io.cens.android.app.intent.EXTRA_GROUP")
    @SaveState
    GroupMembership mGroup;
    @BindView(R.id.action_add_member)
    FloatingActionButton mFAB;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    /**
     * Created anew on each FAB tap. startContactPicker, onEnterManuallyClicked and a denied
     * permission all dismiss it, so those paths rely on the FAB having been tapped first.
     */
    BottomSheetDialog addMemberDialog;
    /**
     * Used as the action bar title, inside the SMS invite text and as the name passed to
     * AddMemberActivity.
     */
    String groupName;
    /**
     * Holds the member and invitation entries from which the adapter's items are built.
     */
    private List<DriverInvitePair> driverInvitePairs = new ArrayList<>();
    /**
     * Set by removeDriverStatus and never cleared in this class. Once it is true, back and the
     * close icon open the group screen through clearSelection instead of returning to the previous
     * screen.
     */
    boolean driverRemoved = false;
    @Inject
    GroupManagePresenter presenter;
    @Inject
    IAnalyticsTracker analyticsTracker;
    @Inject
    AppSharedPreferences preferences;
    /**
     * Built in onCreate only when mGroup is present. It stays null in the no-group branch, where
     * none of the show methods are wired up.
     */
    GroupManageAdapter adapter;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);

        // Without a group, no adapter or listeners are set up. The screen only hides the spinner
        // and shows a network error.
        if (mGroup != null) {
            groupName = mGroup.getGroupName();
            // Only owners can add members, so the add button is hidden for every other role.
            if (mGroup.getRoleType() != GroupRoleTypes.OWNER) {
                mFAB.setVisibility(View.GONE);
            }

            //initialize the appbar layout
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(groupName);
            getAppBar().setNavigationIcon(R.drawable.ic_clear_orange_24dp);
            getAppBar().setNavigationOnClickListener(NavigationClickListener.create(this));

            //initialize the recycler view
            mRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color
                    .colorAccent);
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setRefreshing(false);

            adapter = new GroupManageAdapter(this);
            adapter.setOnItemClickListener(this);
            adapter.setEmptyView(mEmptyView);
            mRecycler.setAdapter(adapter);
            mRecycler.setLayoutManager(new LinearLayoutManager(this));
            // The centre progress bar stays visible until the first hideLoading call.
            mLoading.setVisibility(View.VISIBLE);

            //load the data
            presenter.loadInvitations();
            presenter.loadGroupMembers();
        } else {
            mLoading.setVisibility(View.GONE);
            showSnackBar(R.string.network_error);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleUsage(preferences);
    }

    @Override
    public void onBackPressed() {
        Logger.d("GROUP MANAGE", "**********DRIVER REMOVED BACK PRESSED: %s**********",
                driverRemoved);
        // After a member was removed, leaving goes to the group screen instead of the previous
        // one.
        if (driverRemoved) {
            clearSelection();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Writes the group under the same key that the intent binding requires, so the bound mGroup is
     * filled on launch.
     */
    public static Intent createIntent(Context context, GroupMembership group) {
        Intent intent = new Intent(context, GroupManageActivity.class);
        intent.putExtra("io.cens.android.app.intent.EXTRA_GROUP", group);
        return intent;
    }

    /**
     * Returns false for a null intent or when the extra is absent.
     */
    public static boolean hasNoGroupExtra(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_NO_GROUP, false);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CONTACT_PHONE_PICKER:
                    Uri uri = data.getData();

                    // Only the number and display-name columns are requested, and only the first
                    // row of the cursor is read.
                    Cursor c = getContentResolver().query(uri, new String[] {
                            Phone.NUMBER, Phone.DISPLAY_NAME
                    }, null, null, null);

                    // A null cursor skips both the invite and the SMS.
                    if (c != null) {
                        c.moveToFirst();
                        String number = c.getString(c.getColumnIndex(Phone.NUMBER));
                        String name = c.getString(c.getColumnIndex(Phone.DISPLAY_NAME));
                        // The cursor is closed before the presenter and SMS calls, which use only
                        // the copied strings.
                        c.close();

                        //invite the driver
                        presenter.inviteDriver(name, number);

                        // send the invited contact an SMS invitation
                        Tools.launchSms(this, number, getString(R.string.sms_invite_message,
                                groupName));
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_group_manage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Opens the self-management sheet. Leave is offered to every role; rename is shown only to
        // owners.
        if (item.getItemId() == R.id.action_manage_self) {
            getAnalyticsTracker().sendTapEvent("Menu", "Groups");
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(R.layout.dialog_group_manage_self);
            dialog.show();

            TextView action = ButterKnife.findById(dialog, R.id.action_leave_group);
            action.setOnClickListener(v -> onLeaveGroupClicked(dialog));

            // Without a group, the rename entry keeps its layout visibility and gets no listener.
            if (mGroup != null) {
                TextView action2 = ButterKnife.findById(dialog, R.id.action_edit_group_name);
                action2.setVisibility(mGroup.getRoleType() == GroupRoleTypes.OWNER ? View.VISIBLE
                        : View.GONE);
                action2.setOnClickListener(v -> onEditGroupNameClicked(dialog));
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[]
            permissions, @NonNull final int[] grantResults) {

        switch (requestCode) {
            // Only one permission is requested, so only the first grant result is checked. An
            // empty result, as from an interrupted prompt, counts as denied and closes the
            // add-member sheet.
            case REQUEST_CODE_PERMISSIONS:
                //make sure all permissions are granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //dont do anything here, just start contact picker activity
                    startContactPicker();
                } else {
                    //dismiss the bottom sheet dialog
                    addMemberDialog.dismiss();
                }
                break;
            default:
        }
    }

    /**
     * Starts the contact picker activity.
     */
    final void startContactPicker() {
        // Picks from phone entries so that the returned URI resolves to a row with a number and a
        // display name.
        Intent intent = new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_CONTACT_PHONE_PICKER);
        getAnalyticsTracker().sendEvent("Tapped Contact", "Groups");

        // The add-member sheet closes once the picker is launched; the invite continues in
        // onActivityResult.
        addMemberDialog.dismiss();
    }

    /**
     * Opens the add-member sheet with two paths: picking a contact, which goes through the
     * permission check, or typing a number in AddMemberActivity.
     */
    @OnClick(R.id.action_add_member)
    void onAddMemberClicked() {
        //send the click event
        getAnalyticsTracker().sendTapEvent("Groups", "Add Group Member");

        //show the dialog
        addMemberDialog = new BottomSheetDialog(this);
        addMemberDialog.setContentView(R.layout.dialog_add_member);
        addMemberDialog.show();

        // this will set the listener to choose contacts to add to group
        View v = ButterKnife.findById(addMemberDialog, R.id.action_choose_contact);
        v.setOnClickListener(clicked -> onChooseContactClicked());

        // this lets the user enter the phone number manually
        View v2 = ButterKnife.findById(addMemberDialog, R.id.action_invite_phone_number);
        v2.setOnClickListener(clicked -> onEnterManuallyClicked());
    }

    @Override
    protected void setupComponent(final AppComponent component) {
        // Fills presenter, analyticsTracker and preferences through a module that is built with
        // this activity.
        component.plusGroupManage(new GroupManageModule(this)).inject(this);
    }

    @Override
    protected IAnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    @Override
    protected String getScreenName() {
        return "My Group";
    }

    /**
     * Looks through the memberStatuses and the pending invitations and build a list of items
     * for display in the recycler view.
     */
    private static List<DriverInvitePair> buildItemList(List<DriverInvitePair> driverInvitePairs) {
        // Three passes over the same list fix the order as members, header, invitations,
        // regardless of insertion order. A pair with no member, no header and no invitation
        // matches none of the passes. This is how the show methods drop stale entries without
        // removing them. Example: the pairs [header, invite I1, member A, member B] become [A, B,
        // header, I1].
        List<DriverInvitePair> allItems = new ArrayList<>();

        // First, enter the active members into allItems.
        for (DriverInvitePair pair : driverInvitePairs) {
            if (pair.member != null) {
                allItems.add(pair);
            }
        }

        // Then enter the "Invited" header.
        for (DriverInvitePair pair : driverInvitePairs) {
            if (pair.showHeader) {
                allItems.add(pair);
            }
        }

        // Then, list the pending (previously invited) invitations.
        for (DriverInvitePair pair : driverInvitePairs) {
            if (pair.invitation != null) {
                allItems.add(pair);
            }
        }
        return allItems;
    }

    @Override
    public final void showDriverStatuses(final List<GeocodedDriverStatus> geocodedDriverStatuses) {
        // Clean out the current data, and bind the incoming group info.
        adapter.clear();

        // Determine group role type for the user, to establish permissions for clicking, etc.
        if (mGroup.getRoleType() == GroupRoleTypes.OWNER) {
            // Owners get tappable rows. onOwnershipClicked clears the same flag, and
            // enableRowClicks sets it again.
            adapter.clickable = true;
        } else {
            adapter.clickable = false;
        }

        // Reset the driverInvitePairs, removing all the loaded drivers from the current list.
        for (DriverInvitePair pair : driverInvitePairs) {
            // Old member pairs are emptied instead of removed. buildItemList skips them, so only
            // the new statuses are shown.
            pair.member = null;
        }

        //copy the driver status into the driverStatuses
        for (GeocodedDriverStatus s : geocodedDriverStatuses) {
            // Each status becomes its own pair appended at the end; buildItemList still moves it
            // ahead of the invitations.
            driverInvitePairs.add(new DriverInvitePair(s, null, false));
        }

        // Push the updated list to the adapter for display.
        adapter.addAll(buildItemList(driverInvitePairs));
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showInvitations(final List<GroupInvitation> groupInvitations) {
        // Follows the same scheme as showDriverStatuses: old invitation and header pairs are
        // blanked so that buildItemList drops them.
        adapter.clear();

        // Reset the driverInvitePairs, removing all the loaded invites from the current list.
        for (DriverInvitePair pair : driverInvitePairs) {
            pair.invitation = null;
            pair.showHeader = false;
        }

        // Allows at most one header per call, added just before the first invitation that is not
        // accepted. Example: three invitations, the first accepted and the other two not, add one
        // header and two invitation pairs. An empty list, or one where all are accepted, adds no
        // header.
        boolean isFirst = true;

        for (GroupInvitation groupInvitation : groupInvitations) {
            if (groupInvitation.getInvitationStatus() != GroupInvitationStatuses.ACCEPTED) {
                if (isFirst) {
                    // Add a header for pending invitations.
                    driverInvitePairs.add(new DriverInvitePair(null, null, true));
                    isFirst = false;
                }
                driverInvitePairs.add(new DriverInvitePair(null, groupInvitation, false));
            }
        }

        adapter.addAll(buildItemList(driverInvitePairs));
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showInvitation(final GroupInvitation groupInvitation) {
        // Unlike showInvitations, this appends a single invitation to the existing ones. A header
        // is added only when no pair already carries one, so the invited section keeps a single
        // header.
        adapter.clear();

        DriverInvitePair invitePair = new DriverInvitePair(null, groupInvitation, false);

        boolean hasInvited = false;
        for (DriverInvitePair pair : driverInvitePairs) {
            if (pair.showHeader) {
                hasInvited = true;
                break;
            }
        }

        if (!hasInvited) {
            driverInvitePairs.add(new DriverInvitePair(null, null, true));
        }
        driverInvitePairs.add(invitePair);

        adapter.addAll(buildItemList(driverInvitePairs));
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showMembership(final GroupMembership membership) {
        // Later role checks and renames read this membership, invitation texts its name.
        mGroup = membership;
        groupName = membership.getGroupName();
        // Update the group name in the upper left corner, in case of a change.
        getSupportActionBar().setTitle(membership.getGroupName());
    }

    @Override
    public final void clearSelection() {
        // Opens the group screen with request code 6 and then finishes this screen.
        startActivityForResult(GroupActivity.newIntent(this), 6);
        supportFinishAfterTransition();
    }

    @Override
    public final void removeDriverStatus(final DriverStatus status) {
        // Finds the first member pair whose driver status equals the given one and removes it from
        // both the adapter and the backing list. The loop stops right after the removal, so the
        // index shift never skips an entry. With no match, nothing is removed, but driverRemoved
        // is still set.
        for (int i = 0; i < driverInvitePairs.size(); i++) {
            DriverInvitePair pair = driverInvitePairs.get(i);
            if (pair.member != null && pair.member.getDriverStatus().equals(status)) {
                adapter.remove(driverInvitePairs.get(i));
                driverInvitePairs.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        driverRemoved = true;
    }

    @Override
    public void showLoading() {
        // Only the pull-to-refresh indicator is shown; the centre progress bar from onCreate does
        // not come back.
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        // Both loading indicators end here, whether the load was the first one or a refresh.
        mLoading.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(false);
        mEmptyView.setEmpty();
    }

    @Override
    public final void enableRowClicks() {
        // Restores row taps after onOwnershipClicked turned them off before calling assignOwner.
        adapter.clickable = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public final GroupMembership getGroup() {
        return mGroup;
    }

    @Override
    public final void onRefresh() {
        // Reloads both lists; each result rebuilds the adapter as on the first load.
        presenter.loadInvitations();
        presenter.loadGroupMembers();
    }

    @Override
    public final void onItemClick(final View view, final Object data, final int position) {
        // Header rows carry neither a member nor an invitation and fall through with no action.
        // Non-owners never get a sheet.
        DriverInvitePair pair = (DriverInvitePair) data;
        // If the current user is not an owner of a group, he/she cannot act in manage view.
        if (mGroup.getRoleType() == GroupRoleTypes.OWNER) {
            // If the viewed item represents something that has a driver status, go here.
            if (pair.member != null) {
                getAnalyticsTracker().sendEvent("Tapped Member", "Groups", "Open");
                DriverStatus status = pair.member.getDriverStatus();
                // isCurrent picks the labels and the actions. The user's own row offers leave and
                // resign; another non-owner member offers remove and assign owner. Another owner's
                // row opens nothing.
                boolean isCurrent = Tools.isCurrentDriver(status);
                // Ensure the driver's status is actually something that the current user could act
                // upon. For example, we should not initiate a "manage current driver" dialog when
                // the status in question refers to a different owner.
                if (isCurrent || status.getRoleType() != GroupRoleTypes.OWNER) {
                    // Create and show a sheet allowing actions appropriate to the member selected.
                    BottomSheetDialog dialog = new BottomSheetDialog(this);
                    dialog.setContentView(R.layout.dialog_group_manage_owner);
                    dialog.show();

                    TextView name = ButterKnife.findById(dialog, R.id.title);
                    name.setText(status.getName());

                    TextView action1 = ButterKnife.findById(dialog, R.id.action_leave_group);
                    action1.setText(isCurrent ? R.string.action_leave_group :
                            R.string.action_remove_from_group);
                    action1.setOnClickListener(v -> onLeaveOrRemoveClicked(isCurrent, status,
                            dialog));

                    TextView action2 = ButterKnife.findById(dialog, R.id.action_resign_ownership);
                    action2.setText(isCurrent ? R.string.action_resign_ownership : R.string
                            .action_assign_ownership);
                    action2.setOnClickListener(v -> onOwnershipClicked(isCurrent, status,
                            dialog));

                    // Only cancelling the sheet is tracked as closed; dismissing it from a button
                    // does not call this listener.
                    dialog.setOnCancelListener(sheet -> onMemberSheetCancelled());
                }
            } else if (pair.invitation != null) {
                getAnalyticsTracker().sendEvent("Tapped Invite", "Groups", "Open");
                // If the viewed item was something other than a driver status, then it's probably
                // a pending invitation.
                pair.invitation.getInviteeName();
                // The number is captured for the resend button, which reopens the SMS app with the
                // invite text.
                String number = pair.invitation.getInviteePhoneNumber();

                // Create and show a sheet allowing actions appropriate to the member selected.
                BottomSheetDialog dialog = new BottomSheetDialog(this);
                dialog.setContentView(R.layout.dialog_group_manage_invite);
                dialog.show();

                TextView action1 = ButterKnife.findById(dialog, R.id.action_resend_invite);
                action1.setOnClickListener(v -> onResendInviteClicked(number, dialog));
            }
        }
    }

    /**
     * Leaves the group when the sheet was opened for the current driver, otherwise removes the
     * selected member.
     */
    void onLeaveOrRemoveClicked(boolean isCurrent, DriverStatus status,
            BottomSheetDialog dialog) {
        if (isCurrent) {
            getAnalyticsTracker().sendTapEvent("Groups", "Leave Group");
            presenter.leaveGroup();
        } else {
            getAnalyticsTracker().sendTapEvent("Groups", "Remove Member");
            presenter.removeMember(status);
        }
        // The sheet closes in both branches, right after the presenter call.
        dialog.dismiss();
    }

    /**
     * Resigns the ownership when the sheet was opened for the current driver, otherwise makes
     * the selected member an owner.
     */
    void onOwnershipClicked(boolean isCurrent, DriverStatus status,
            BottomSheetDialog dialog) {
        // resignOwnership sends membership type 1 (member), assignOwner type 0 (owner) and
        // then enableRowClicks.
        if (isCurrent) {
            getAnalyticsTracker().sendTapEvent("Groups", "Resign ownership");
            presenter.resignOwnership(status);
        } else {
            getAnalyticsTracker().sendTapEvent("Groups", "Assign as Owner");
            // Row taps stay off until enableRowClicks turns them back on.
            adapter.clickable = false;
            adapter.notifyDataSetChanged();
            presenter.assignOwner(status);
        }
        dialog.dismiss();
    }

    void onMemberSheetCancelled() {
        getAnalyticsTracker().sendEvent("Tapped Member", "Groups", "Closed");
    }

    /**
     * Performs the same leave action as the member sheet, but is reached from the options menu for
     * any role.
     */
    void onLeaveGroupClicked(BottomSheetDialog dialog) {
        getAnalyticsTracker().sendTapEvent("Groups", "Leave Group");
        presenter.leaveGroup();
        dialog.dismiss();
    }

    /**
     * Shows a dialog for entering a new group name.
     */
    void onEditGroupNameClicked(BottomSheetDialog dialog) {
        getAnalyticsTracker().sendTapEvent("Groups", "Edit Group Name");
        EditText input = new EditText(this);
        input.setHint(R.string.hint_group_name);
        input.setText(mGroup.getGroupName());
        // Selecting the whole current name lets the first keystroke replace it.
        input.setSelection(0, input.getText().length());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // 20 dp converted to pixels, used as the left and right inset around the input.
        int padding = com.ftinc.kit.util.Utils.dipToPx(this, 20.0F);
        new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.dialog_edit_group_name_title)
                .setView(input, padding, 0, padding, 0)
                .setNegativeButton(android.R.string.cancel,
                        (dialogInterface, which) -> onEditGroupNameCancelled(dialogInterface))
                .setPositiveButton(R.string.action_change,
                        (dialogInterface, which) -> onEditGroupNameConfirmed(input,
                                dialogInterface))
                .show();
        // The menu sheet closes as soon as the rename dialog is shown; the dialog outlives it.
        dialog.dismiss();
    }

    void onResendInviteClicked(String number, BottomSheetDialog dialog) {
        // Opens SMS to the invitee with the same template used for new invites, filled with the
        // current group name.
        Tools.launchSms(this, number, getString(R.string.sms_invite_message, groupName));
        dialog.dismiss();
    }

    void onEditGroupNameCancelled(DialogInterface dialogInterface) {
        getAnalyticsTracker().sendEvent("Cancel", "Groups", "Edit Group Name");
        dialogInterface.dismiss();
    }

    void onEditGroupNameConfirmed(EditText input, DialogInterface dialogInterface) {
        getAnalyticsTracker().sendEvent("OK", "Groups", "Edit Group Name");
        dialogInterface.dismiss();
        // Only surrounding whitespace is trimmed. The result is passed on with the current
        // membership even if it ends up empty.
        String name = input.getText().toString().trim();
        presenter.renameGroup(mGroup, name);
    }

    /**
     * Opens the contact picker, asking for the contacts permission first if needed.
     */
    void onChooseContactClicked() {
        // With the permission already granted, the picker opens directly. Otherwise the flow
        // resumes in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS")
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] {"android.permission.READ_CONTACTS"}, REQUEST_CODE_PERMISSIONS);
        } else {
            startContactPicker();
        }
    }

    void onEnterManuallyClicked() {
        // Request code 2 has no case in onActivityResult, so this class does not react to that
        // screen's result.
        startActivityForResult(AddMemberActivity.createIntent(this, groupName, mGroup.getGroupId()), 2);
        getAnalyticsTracker().sendTapEvent("Groups", "Enter Manually");
        addMemberDialog.dismiss();
    }
}
