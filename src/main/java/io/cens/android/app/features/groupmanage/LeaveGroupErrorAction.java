/*
 * Error callback for leaving a group: casts the item to Throwable, shows its localized message in
 * a snackbar and sends the same message as a "Groups" error event.
 */
package io.cens.android.app.features.groupmanage;

final class LeaveGroupErrorAction implements rx.functions.Action1
{
  private final GroupManagePresenterImpl presenter;

  @Override
  public void call(Object object)
  {
    GroupManageView vew = this.presenter.view;
    String message = ((Throwable)object).getLocalizedMessage();
    vew.showSnackBar(message);
    this.presenter.analytics.sendErrorEvent("Groups", message);
  }

  LeaveGroupErrorAction(GroupManagePresenterImpl presenter)
  {
    this.presenter = presenter;
  }
}
