/*
 * Shared, stateless dialog click handler that closes whichever dialog was clicked by handing it to
 * GroupActivity.dismissDialog.
 */
package io.cens.android.app.features.group;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    private static final DialogDismissListener INSTANCE = new DialogDismissListener();

    private DialogDismissListener() {}

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored, so every button dismisses the same way.
        GroupActivity.dismissDialog(dialogInterface);
    }

}
