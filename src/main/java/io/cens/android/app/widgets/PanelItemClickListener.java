/*
 * Click listener that forwards each click, with the clicked view, to onItemClicked on the
 * MultiGroupPanel captured at creation.
 */
package io.cens.android.app.widgets;

import android.view.View;

final class PanelItemClickListener implements View.OnClickListener {

    private final MultiGroupPanel panel;

    private PanelItemClickListener(MultiGroupPanel panel) {
        this.panel = panel;
    }

    public static View.OnClickListener create(MultiGroupPanel panel) {
        return new PanelItemClickListener(panel);
    }

    @Override
    public final void onClick(View view) {
        panel.onItemClicked(view);
    }

}
