/*
 * Error callback for a family-name update: it shows an invalid-name message when the name it was
 * built with is empty, and reports every error to analytics under the "Groups" category.
 */
package io.cens.android.app.features.groupmanage;

import android.text.TextUtils;

import io.cens.family.R;

/******************************************************************************
 * Handle errors when updating the family name by showing a message
 */
final class FamilyNameErrorAction implements rx.functions.Action1 {
    /**
     * Activation method.
     *
     * @param th    the error
     */
    @Override
    public final void call(Object obj) {
        // An item that is not a Throwable fails here with ClassCastException before anything is
        // shown or sent.
        final Throwable th = (Throwable) obj;

        // isEmpty treats null and "" alike; a non-empty name gets no snackbar, only the analytics
        // event below.
        if (TextUtils.isEmpty(this.familyName)) {
            this.controller.view.showSnackBar(R.string.error_invalid_family_name);
        }

        this.controller.analytics.sendErrorEvent("Groups", th.getLocalizedMessage());
    }

    private final GroupManagePresenterImpl controller;
    private final String familyName;

    FamilyNameErrorAction(GroupManagePresenterImpl groupManagePresenterImpl, String str) {
        this.controller = groupManagePresenterImpl;
        this.familyName = str;
    }
}
