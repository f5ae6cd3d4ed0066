/*
 * Shared, stateless dialog button listener that dismisses whichever dialog was clicked and ignores
 * which button fired.
 */
package io.cens.android.app.widgets;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    /**
     * One instance serves every caller because the listener holds no state.
     */
    private static final DialogDismissListener INSTANCE = new DialogDismissListener();

    private DialogDismissListener() {
    }

    public static DialogInterface.OnClickListener instance() {
        return INSTANCE;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
