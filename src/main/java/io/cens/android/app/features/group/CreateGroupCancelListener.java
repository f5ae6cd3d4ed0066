package io.cens.android.app.features.group;

import android.content.DialogInterface;
import android.widget.EditText;

final class CreateGroupCancelListener implements DialogInterface.OnClickListener {
  private final GroupPanelActionListener owner;

  private final EditText editText;

  private CreateGroupCancelListener(GroupPanelActionListener owner, EditText editText) {
    this.owner = owner;
    this.editText = editText;
  }

  public static DialogInterface.OnClickListener create(GroupPanelActionListener owner, EditText editText) {
    return new CreateGroupCancelListener(owner, editText);
  }

  /**
   * The keyboard is hidden first, while the edit text's window token still belongs to the showing
   * dialog.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.activity.inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
      dialog.dismiss();
  }
}
