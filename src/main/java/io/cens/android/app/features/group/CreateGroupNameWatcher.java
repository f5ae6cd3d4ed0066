/*
 * Enables a dialog's positive button only while an EditText holds at least one character that is
 * not a space, and disables it otherwise. Only onTextChanged acts; the other two callbacks are
 * empty.
 */
package io.cens.android.app.features.group;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

final class CreateGroupNameWatcher implements TextWatcher {
    final GroupPanelActionListener listener;
    final EditText editText;
    final AlertDialog dialog;
    CreateGroupNameWatcher(GroupPanelActionListener listener, EditText editText, AlertDialog dialog) {
        this.listener = listener;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // The positive button is enabled only while the field holds some text other than spaces.
        if (TextUtils.getTrimmedLength(editText.getText()) > 0) {
            // The check reads editText, not s, so the field given to the constructor decides. For
            // example, "  a " has trimmed length 1 and enables the button, while "   " has length
            // 0 and disables it.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
