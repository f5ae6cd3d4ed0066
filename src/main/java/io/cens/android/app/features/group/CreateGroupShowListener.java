/*
 * Runs when the create-group dialog appears. It disables the positive button, focuses the name
 * field, forces the soft keyboard open through the owner activity's InputMethodManager, and
 * attaches a CreateGroupNameWatcher that is given the owner, the field and the dialog.
 */
package io.cens.android.app.features.group;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import io.cens.family.R;

final class CreateGroupShowListener implements DialogInterface.OnShowListener {
  private final GroupPanelActionListener owner;

  private final AlertDialog dialog;

  private CreateGroupShowListener(GroupPanelActionListener owner, AlertDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  /**
   * Static factory; the constructor is private, so this is the only way to get an instance.
   */
  public static DialogInterface.OnShowListener create(GroupPanelActionListener owner, AlertDialog dialog) {
    return new CreateGroupShowListener(owner, dialog);
  }

  @Override
  public void onShow(DialogInterface shownDialog) {
    EditText editText = (EditText) dialog.findViewById(R.id.create_new_group_edit_text);
      // If the dialog layout has no name field, nothing is changed and the positive button stays
      // enabled.
      if (editText != null) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
          editText.requestFocus();
          owner.activity.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
          editText.addTextChangedListener(new CreateGroupNameWatcher(owner, editText, dialog));
      }
  }
}
