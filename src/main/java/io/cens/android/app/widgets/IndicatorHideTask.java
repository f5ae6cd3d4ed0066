package io.cens.android.app.widgets;

/**
 * Wraps the indicator's hideIndicator in a Runnable so it can be scheduled.
 */
public final class IndicatorHideTask implements Runnable {

    private final GroupIndicator indicator;

    private IndicatorHideTask(GroupIndicator targetView) {
        this.indicator = targetView;
    }

    public static Runnable create(GroupIndicator indicator) {
        return new IndicatorHideTask(indicator);
    }

    @Override
    public final void run() {
        GroupIndicator.hideIndicator(indicator);
    }

}
