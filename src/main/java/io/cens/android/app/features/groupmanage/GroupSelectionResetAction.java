package io.cens.android.app.features.groupmanage;

/******************************************************************************
 * Clear the user selection and remove the last selected group from the
 * preferences
 */
final class GroupSelectionResetAction implements rx.functions.Action1 {
    /**
     * Activation method.
     *
     * @param obj ignored
     */
    @Override
    public final void call(Object obj) {
        // The stored group ID is cleared before the view selection. The incoming item is ignored.
        this.controller.preferences.setGroupId(null);
        this.controller.view.clearSelection();
    }

    private final GroupManagePresenterImpl controller;

    GroupSelectionResetAction(GroupManagePresenterImpl groupManagePresenterImpl) {
        this.controller = groupManagePresenterImpl;
    }
}
