package io.cens.android.app.features.group;

import android.content.DialogInterface;
import android.widget.EditText;

final class CreateGroupConfirmListener implements DialogInterface.OnClickListener {
  private final GroupPanelActionListener owner;

  private final EditText editText;

  private CreateGroupConfirmListener(GroupPanelActionListener owner, EditText editText) {
    this.owner = owner;
    this.editText = editText;
  }

  public static DialogInterface.OnClickListener create(GroupPanelActionListener owner, EditText editText) {
    return new CreateGroupConfirmListener(owner, editText);
  }

  /**
   * Uses the same keyboard-then-dismiss order as the other button. The title is trimmed, so input
   * of only spaces reaches createGroup as an empty string.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.activity.inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
      dialog.dismiss();

      String title = editText.getText().toString().trim();
      owner.activity.presenter.createGroup(title);
  }
}
