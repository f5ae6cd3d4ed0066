package io.cens.android.app.widgets;

/**
 * Wraps the indicator's showIndicator in a Runnable so it can be scheduled.
 */
public final class IndicatorRefreshTask implements Runnable {

    private final GroupIndicator indicator;

    private IndicatorRefreshTask(GroupIndicator indicator) {
        this.indicator = indicator;
    }

    public static Runnable create(GroupIndicator indicator) {
        return new IndicatorRefreshTask(indicator);
    }

    @Override
    public final void run() {
        GroupIndicator.showIndicator(indicator);
    }

}
