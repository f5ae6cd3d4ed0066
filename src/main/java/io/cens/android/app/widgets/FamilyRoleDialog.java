/*
 * Builds a non-cancelable alert dialog that lets the user pick a family role from three radio
 * options and report it to a GroupView. Clicking any option enables the positive button through
 * setConfirmEnabled. On confirm, RoleConfirmListener reads roleOptions and passes the chosen role
 * to listener.updateFamilyRole. The listener classes reach roleOptions and listener directly, so
 * these two fields stay package-visible.
 */
package io.cens.android.app.widgets;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import io.cens.android.app.features.group.GroupView;
import io.cens.family.R;

/**
 * A dialog to pick the family role.
 *
 */
public final class FamilyRoleDialog {

    public AlertDialog dialog;

    private Context context;

    GroupView listener;

    RadioGroup roleOptions;

    public FamilyRoleDialog(Context context, GroupView listener) {
        this.context = context;
        this.listener = listener;

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context)
                .setTitle(R.string.family_role_title);

        LayoutInflater inflater =
                (LayoutInflater) this.context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_family_role, null);

        view.findViewById(R.id.family_role_parent_option).setOnClickListener(ParentOptionListener.create(this));
        view.findViewById(R.id.family_role_teen_option).setOnClickListener(TeenOptionListener.create(this));
        view.findViewById(R.id.family_role_other_option).setOnClickListener(OtherOptionListener.create(this));

        roleOptions = (RadioGroup) view.findViewById(R.id.family_role_options);

        // With setCancelable(false), back presses and outside taps do not close the dialog, so the
        // positive button is the only way out.
        dialog = builder.setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm_action, RoleConfirmListener.create(this))
                .create();
    }

    /**
     * AlertDialog creates its buttons only when the dialog is shown, so call this after
     * dialog.show().
     */
    public final void setConfirmEnabled(boolean enabled) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enabled);
    }

}
