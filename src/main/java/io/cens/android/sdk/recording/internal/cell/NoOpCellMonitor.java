package io.cens.android.sdk.recording.internal.cell;

/**
 * Default implementation of {@link CellMonitor} used for lower than API 17 devices (no cell telemetry support).
 */
public class NoOpCellMonitor implements CellMonitor {

    NoOpCellMonitor() {
    }

    /**
     * Both methods are empty, so calling start and stop in any order has no effect.
     */
    @Override
    public void start() { }

    @Override
    public void stop() { }
}
