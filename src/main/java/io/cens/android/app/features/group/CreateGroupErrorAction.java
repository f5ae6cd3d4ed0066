/*
 * Error callback for group creation that shows a snackbar: a fixed invalid-name message when the
 * requested name was empty, and otherwise the error's own localized text.
 */
package io.cens.android.app.features.group;

import android.text.TextUtils;

import io.cens.family.R;

final class CreateGroupErrorAction implements rx.functions.Action1 {
  private final GroupPresenter presenter;

  private final String groupName;

  CreateGroupErrorAction(GroupPresenter presenter, String groupName) {
    this.presenter = presenter;
    this.groupName = groupName;
  }

  @Override
  public void call(final Object result) {
      Throwable error = (Throwable) result;
      // TextUtils.isEmpty treats both null and "" as empty, so either one gets the fixed message,
      // whatever the server error said.
      if (TextUtils.isEmpty(groupName)) {
        // The group name was empty
        presenter.view.showSnackBar(R.string.error_invalid_family_name);
      } else {
        presenter.view.showSnackBar(error.getLocalizedMessage());
      }
  }
}
