/*
 * Holds only the panel reference given to create(), and its onClick does the same delegation as
 * PanelViewClickListener.
 */
package io.cens.android.app.widgets;

import android.view.View;

/**
 * Passes the clicked view to the panel's handleAction handler.
 */
final class PanelSelectClickListener implements View.OnClickListener {

    private final MultiGroupPanel panel;

    private PanelSelectClickListener(MultiGroupPanel panel) {
        this.panel = panel;
    }

    public static View.OnClickListener create(MultiGroupPanel panel) {
        return new PanelSelectClickListener(panel);
    }

    @Override
    public final void onClick(View view) {
        panel.handleAction(view);
    }

}
