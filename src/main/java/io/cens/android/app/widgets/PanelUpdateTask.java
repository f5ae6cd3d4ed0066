package io.cens.android.app.widgets;

/**
 * Wraps the panel's onSlideOutEnd in a Runnable so it can be scheduled.
 */
final class PanelUpdateTask implements Runnable {

    private final MultiGroupPanel panel;

    private PanelUpdateTask(MultiGroupPanel panel) {
        this.panel = panel;
    }

    public static Runnable create(MultiGroupPanel panel) {
        return new PanelUpdateTask(panel);
    }

    @Override
    public final void run() {
        panel.onSlideOutEnd();
    }

}
