package io.cens.android.sdk.recording.internal.cell;

/**
 * Interface used to start and stop cell location listeners for different API versions.
 */
public interface CellMonitor {
    /**
     * When called, the {@link CellMonitor} will start monitoring cell data and calling listeners.
     */
    void start();

    /**
     * When called, the {@link CellMonitor} will no longer monitor cell data and no listeners will be called.
     */
    void stop();
}
