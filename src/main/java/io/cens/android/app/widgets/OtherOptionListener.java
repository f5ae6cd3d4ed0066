/*
 * Click listener for the "other" role option that only enables the confirm button. The role itself
 * is read from the radio group on confirm.
 */
package io.cens.android.app.widgets;

import android.view.View;

final class OtherOptionListener implements View.OnClickListener {

    private final FamilyRoleDialog owner;

    private OtherOptionListener(FamilyRoleDialog owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FamilyRoleDialog owner) {
        return new OtherOptionListener(owner);
    }

    @Override
    public final void onClick(View view) {
        owner.setConfirmEnabled(true);
    }

}
