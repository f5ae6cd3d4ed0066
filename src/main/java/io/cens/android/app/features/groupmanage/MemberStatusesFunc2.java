/*
 * Maps a GroupMembership to a new request for that group's member statuses, so resignOwnership
 * reloads the members once the role change returns; the enclosing flatMap merges that Observable
 * into the chain.
 */
package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.GroupMembership;
import io.cens.android.app.core2.servers.GroupServer;

final class MemberStatusesFunc2 implements rx.functions.Func1
{
  private final GroupManagePresenterImpl presenter;

  @Override
  public Object call(Object object)
  {
    GroupServer server = this.presenter.server;
    String groupId = ((GroupMembership)object).getGroupId();
    return server.getGroupMemberStatuses(groupId);
  }

  MemberStatusesFunc2(GroupManagePresenterImpl presenter)
  {
    this.presenter = presenter;
  }
}
