/*
 * Forwards a bottom-sheet click to the activity's resend-invite handler together with a string and
 * the sheet, both captured when the listener is made.
 */
package io.cens.android.app.features.groupmanage;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

final class NamedDialogClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The string is fixed at construction, so each invitation row needs its own listener; the
        // clicked view is not used.
        activity.onResendInviteClicked(name, dialog);
    }

    private final GroupManageActivity activity;
    private final String name;
    private final BottomSheetDialog dialog;

    private NamedDialogClickListener(GroupManageActivity groupManageActivity, String str, BottomSheetDialog bottomSheetDialog) {
        this.activity = groupManageActivity;
        this.name = str;
        this.dialog = bottomSheetDialog;
    }

    /**
     * Static factory; the private constructor leaves this as the way to build one from other
     * classes.
     */
    public static View.OnClickListener create(GroupManageActivity groupManageActivity, String str, BottomSheetDialog bottomSheetDialog) {
        return new NamedDialogClickListener(groupManageActivity, str, bottomSheetDialog);
    }
}
