package io.cens.android.app.widgets;

/**
 * Wraps the panel's slideOut in a Runnable so it can be scheduled.
 */
final class PanelReloadTask implements Runnable {

    private final MultiGroupPanel panel;

    private PanelReloadTask(MultiGroupPanel panel) {
        this.panel = panel;
    }

    public static Runnable create(MultiGroupPanel panel) {
        return new PanelReloadTask(panel);
    }

    @Override
    public final void run() {
        panel.slideOut();
    }

}
