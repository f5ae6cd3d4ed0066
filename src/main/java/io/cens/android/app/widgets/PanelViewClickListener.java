/*
 * Holds only the panel given to create(). handleAction receives nothing but the view, so whatever
 * it does depends on that view.
 */
package io.cens.android.app.widgets;

import android.view.View;

/**
 * Passes the clicked view to the panel's handleAction handler.
 */
final class PanelViewClickListener implements View.OnClickListener {

    private final MultiGroupPanel panel;

    private PanelViewClickListener(MultiGroupPanel panel) {
        this.panel = panel;
    }

    public static View.OnClickListener create(MultiGroupPanel panel) {
        return new PanelViewClickListener(panel);
    }

    @Override
    public final void onClick(View view) {
        panel.handleAction(view);
    }

}
