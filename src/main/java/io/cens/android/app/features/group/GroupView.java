package io.cens.android.app.features.group;

import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupMembership;
import io.cens.android.app.core.models.RoleDriverProfile;

/**
 * Despite its name, this is the presenter contract: GroupPresenter implements it, and the activity
 * and its dialog listeners call it through the injected presenter field.
 */
public interface GroupView {

    /**
     * Load Groups
     */
    void loadGroups();

    /**
     * Accept group invitation
     *
     * @param invite the invite to accept
     */
    void acceptInvitation(GroupInvitation invite);

    /**
     * Select the group
     *
     * @param selectedGroup
     */
    void selectGroup(GroupMembership selectedGroup);

    /**
     * Loads the driver profile
     */
    void loadDriverProfile();

    /**
     * Load driver's trips by groupId and driverId
     *
     * @param profile
     */
    void loadTrips(RoleDriverProfile profile);

    /**
     * Load self
     */
    void loadSelf();

    /**
     * Reload the member statuses of the current group
     */
    void refreshDriverStatuses();

    /**
     * Creates a group
     *
     * @param title title of group
     */
    void createGroup(String title);

    /**
     * Updates the user's family role
     *
     * @param familyRole
     */
    void updateFamilyRole(String familyRole);

    /**
     * Get the current selected group
     */
    GroupMembership getCurrentMembership();

    /**
     * Invite a driver to the current group
     *
     * @param name
     * @param phone
     */
    void inviteDriver(String name, String phone);

    /**
     * Decline group invitation
     */
    void declineInvitation(GroupInvitation invite);
}
