/*
 * Captures a switch state, a driver status and a bottom sheet when created, and on click hands all
 * three to the activity's ownership handler. The values are fixed per listener, so each sheet or
 * row needs its own instance.
 */
package io.cens.android.app.features.groupmanage;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import io.cens.android.app.core.models.DriverStatus;

final class DriverStatusDialogActionListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; only the captured values reach the activity.
        activity.onOwnershipClicked(enabled, status, dialog);
    }

    private final GroupManageActivity activity;
    /**
     * A primitive copy of the switch state at construction; toggling the switch later does not
     * change what this listener sends.
     */
    private final boolean enabled;
    private final BottomSheetDialog dialog;
    private final DriverStatus status;

    private DriverStatusDialogActionListener(GroupManageActivity groupManageActivity,
                                             boolean switchChecked,
                                             DriverStatus driverStatus,
                                             BottomSheetDialog bottomSheetDialog) {
        this.activity = groupManageActivity;
        this.enabled = switchChecked;
        this.status = driverStatus;
        this.dialog = bottomSheetDialog;
    }

    /**
     * Static factory; the private constructor leaves this as the way to build one from other
     * classes.
     */
    public static View.OnClickListener create(GroupManageActivity groupManageActivity,
                                              boolean switchChecked,
                                              DriverStatus driverStatus,
                                              BottomSheetDialog bottomSheetDialog) {
        return new DriverStatusDialogActionListener(groupManageActivity, switchChecked,
                driverStatus, bottomSheetDialog);
    }
}
