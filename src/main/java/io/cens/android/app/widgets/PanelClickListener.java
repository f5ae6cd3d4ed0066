package io.cens.android.app.widgets;

import android.view.View;

/**
 * Forwards a click to the panel's edit handler with the mode flag and address id fixed at
 * creation.
 */
final class PanelClickListener implements View.OnClickListener {

    private final FamilyDetailPanel panel;
    private final int isMultiMode;
    private final int addressId;

    private PanelClickListener(FamilyDetailPanel panel, int isMultiMode, int addressId) {
        this.panel = panel;
        this.isMultiMode = isMultiMode;
        this.addressId = addressId;
    }

    public static View.OnClickListener create(FamilyDetailPanel panel, int isMultiMode, int addressId) {
        return new PanelClickListener(panel, isMultiMode, addressId);
    }

    @Override
    public final void onClick(View view) {
        panel.onEditClicked(isMultiMode, addressId);
    }

}
