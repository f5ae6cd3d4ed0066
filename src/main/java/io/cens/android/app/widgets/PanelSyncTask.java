package io.cens.android.app.widgets;

/**
 * Wraps the panel's onSlideInStart in a Runnable so it can be scheduled.
 */
final class PanelSyncTask implements Runnable {

    private final MultiGroupPanel panel;

    private PanelSyncTask(MultiGroupPanel panel) {
        this.panel = panel;
    }

    public static Runnable create(MultiGroupPanel panel) {
        return new PanelSyncTask(panel);
    }

    @Override
    public final void run() {
        panel.onSlideInStart();
    }

}
