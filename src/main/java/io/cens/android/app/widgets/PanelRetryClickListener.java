/*
 * Click listener that calls onRetryClicked on the captured MultiGroupPanel. The clicked view is
 * not passed on.
 */
package io.cens.android.app.widgets;

import android.view.View;

final class PanelRetryClickListener implements View.OnClickListener {

    private final MultiGroupPanel panel;

    private PanelRetryClickListener(MultiGroupPanel panel) {
        this.panel = panel;
    }

    public static View.OnClickListener create(MultiGroupPanel panel) {
        return new PanelRetryClickListener(panel);
    }

    @Override
    public final void onClick(View view) {
        panel.onRetryClicked();
    }

}
