/*
 * Captures a panel and two ids at creation and hands all three to the static
 * FamilyDetailPanel.showScoreDescription on every click.
 */
package io.cens.android.app.widgets;

import android.view.View;

/**
 * Shows the panel's score description dialog with the title and message ids fixed at creation.
 */
final class PanelClickListener implements View.OnClickListener {

    private final FamilyDetailPanel panel;
    private final int titleId;
    private final int messageId;

    private PanelClickListener(FamilyDetailPanel panel, int titleId, int messageId) {
        this.panel = panel;
        this.titleId = titleId;
        this.messageId = messageId;
    }

    /**
     * Use one instance per described score, because the ids cannot change after creation.
     */
    public static View.OnClickListener create(FamilyDetailPanel panel, int titleId, int messageId) {
        return new PanelClickListener(panel, titleId, messageId);
    }

    @Override
    public final void onClick(View view) {
        FamilyDetailPanel.showScoreDescription(panel, titleId, messageId);
    }

}
