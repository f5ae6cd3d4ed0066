/*
 * Declares what the group management screen can ask its presenter to do: change a member's role,
 * invite, remove or leave, rename the group, and load members and invitations.
 */
package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.models.GroupMembership;

public interface GroupManagePresenter
{
  void assignOwner(DriverStatus driverStatus);
  
  void inviteDriver(String groupName, String memberName);
  
  void leaveGroup();

  void loadGroupMembers();
  
  void loadInvitations();
  
  void resignOwnership(DriverStatus driverStatus);
  
  void removeMember(DriverStatus driverStatus);
  
  void renameGroup(GroupMembership membership, String groupName);
}
