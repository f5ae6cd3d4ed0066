/*
 * Captures a switch state, a driver status and a bottom sheet when created, and on click hands all
 * three to the activity's leave-or-remove handler. Because the values are fixed per listener, each
 * row or sheet needs its own instance.
 */
package io.cens.android.app.features.groupmanage;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import io.cens.android.app.core.models.DriverStatus;

final class DriverStatusDialogClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; only the captured values reach the activity.
        activity.onLeaveOrRemoveClicked(enabled, status, dialog);
    }

    private final GroupManageActivity activity;
    /**
     * A primitive copy of the switch state at construction; later toggles are not seen here.
     */
    private final boolean enabled;
    private final BottomSheetDialog dialog;
    private final DriverStatus status;

    private DriverStatusDialogClickListener(GroupManageActivity groupManageActivity,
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
        return new DriverStatusDialogClickListener(groupManageActivity, switchChecked,
                driverStatus, bottomSheetDialog);
    }
}
