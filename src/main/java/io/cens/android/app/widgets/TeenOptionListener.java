/*
 * Click listener for the teen role option that only enables the confirm button. Mapping the choice
 * to a role is left to RoleConfirmListener.
 */
package io.cens.android.app.widgets;

import android.view.View;

final class TeenOptionListener implements View.OnClickListener {

    private final FamilyRoleDialog owner;

    private TeenOptionListener(FamilyRoleDialog owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(FamilyRoleDialog owner) {
        return new TeenOptionListener(owner);
    }

    @Override
    public final void onClick(View view) {
        owner.setConfirmEnabled(true);
    }

}
