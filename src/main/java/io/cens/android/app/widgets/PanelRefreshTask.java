package io.cens.android.app.widgets;

/**
 * Wraps the panel's slideIn in a Runnable so it can be scheduled.
 */
final class PanelRefreshTask implements Runnable {

    private final MultiGroupPanel panel;

    private PanelRefreshTask(MultiGroupPanel panel) {
        this.panel = panel;
    }

    public static Runnable create(MultiGroupPanel panel) {
        return new PanelRefreshTask(panel);
    }

    @Override
    public final void run() {
        panel.slideIn();
    }

}
