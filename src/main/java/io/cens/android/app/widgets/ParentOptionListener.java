/*
 * Click listener for the parent role option that only enables the confirm button.
 * RoleConfirmListener later maps the checked radio id to the parent role.
 */
package io.cens.android.app.widgets;

import android.view.View;

final class ParentOptionListener implements View.OnClickListener {

    private final FamilyRoleDialog owner;

    private ParentOptionListener(FamilyRoleDialog owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FamilyRoleDialog owner) {
        return new ParentOptionListener(owner);
    }

    @Override
    public final void onClick(View view) {
        owner.setConfirmEnabled(true);
    }

}
