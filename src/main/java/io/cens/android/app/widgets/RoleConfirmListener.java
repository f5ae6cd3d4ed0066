/*
 * Positive-button listener of FamilyRoleDialog that turns the checked radio button into a
 * FamilyRole value string and sends it to the dialog's GroupView through updateFamilyRole.
 */
package io.cens.android.app.widgets;

import android.content.DialogInterface;

import io.cens.android.app.core2.models.FamilyRole;
import io.cens.family.R;

final class RoleConfirmListener implements DialogInterface.OnClickListener {

    private final FamilyRoleDialog owner;

    private RoleConfirmListener(FamilyRoleDialog owner) {
        this.owner = owner;
    }

    public static DialogInterface.OnClickListener create(FamilyRoleDialog owner) {
        return new RoleConfirmListener(owner);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String role;
        // If no button is checked, getCheckedRadioButtonId returns -1. That falls to the default
        // branch and yields OTHER, the same result as the "other" option's id.
        switch (owner.roleOptions.getCheckedRadioButtonId()) {
            case R.id.family_role_teen_option:
                role = FamilyRole.TEEN.getValue();
                break;
            case R.id.family_role_parent_option:
                role = FamilyRole.PARENT.getValue();
                break;
            default:
                role = FamilyRole.OTHER.getValue();
        }
        owner.listener.updateFamilyRole(role);
    }

}
