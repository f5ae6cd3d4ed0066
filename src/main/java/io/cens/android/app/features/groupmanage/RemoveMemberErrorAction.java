/*
 * Error callback for removeMember: casts the item to Throwable, shows its localized message in a
 * snackbar and sends the same message as a "Groups" error event.
 */
package io.cens.android.app.features.groupmanage;

final class RemoveMemberErrorAction implements rx.functions.Action1
{
  private final GroupManagePresenterImpl presenter;
  @Override
  public void call(Object object) {
    GroupManagePresenterImpl presenter = this.presenter;
    Throwable throwable = (Throwable)object;
    presenter.view.showSnackBar(throwable.getLocalizedMessage());
    presenter.analytics.sendErrorEvent("Groups", throwable.getLocalizedMessage());
  }

  RemoveMemberErrorAction(GroupManagePresenterImpl presenter)
  {
      this.presenter = presenter;
  }
}
