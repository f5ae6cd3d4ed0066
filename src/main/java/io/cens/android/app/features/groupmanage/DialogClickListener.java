/*
 * Forwards a click on a bottom-sheet view to the activity's leave-group handler, handing over the
 * sheet captured at creation; the clicked view itself is ignored.
 */
package io.cens.android.app.features.groupmanage;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

final class DialogClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        activity.onLeaveGroupClicked(dialog);
    }

    private final GroupManageActivity activity;
    private final BottomSheetDialog dialog;

    private DialogClickListener(GroupManageActivity groupManageActivity, BottomSheetDialog bottomSheetDialog) {
        this.activity = groupManageActivity;
        this.dialog = bottomSheetDialog;
    }

    /**
     * Each call builds a fresh listener bound to one activity and one sheet.
     */
    public static View.OnClickListener create(GroupManageActivity groupManageActivity, BottomSheetDialog bottomSheetDialog) {
        return new DialogClickListener(groupManageActivity, bottomSheetDialog);
    }
}
