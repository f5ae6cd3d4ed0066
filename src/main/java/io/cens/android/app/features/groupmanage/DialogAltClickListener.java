/*
 * Forwards a click on a bottom-sheet view to the activity's group-name edit handler, passing the
 * sheet it was built with so the handler can act on that dialog.
 */
package io.cens.android.app.features.groupmanage;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

final class DialogAltClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.activity.onEditGroupNameClicked(this.dialog);
    }

    private final GroupManageActivity activity;
    private final BottomSheetDialog dialog;

    private DialogAltClickListener(GroupManageActivity groupManageActivity, BottomSheetDialog bottomSheetDialog) {
        this.activity = groupManageActivity;
        this.dialog = bottomSheetDialog;
    }

    /**
     * The constructor is private, so outside this class this factory is the only way to get one;
     * each call returns a new listener.
     */
    public static View.OnClickListener create(GroupManageActivity groupManageActivity, BottomSheetDialog bottomSheetDialog) {
        return new DialogAltClickListener(groupManageActivity, bottomSheetDialog);
    }
}
