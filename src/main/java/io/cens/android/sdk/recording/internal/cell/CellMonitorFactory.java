package io.cens.android.sdk.recording.internal.cell;

import android.os.Build;

/**
 * Factory for creating a correct implementation of {@link CellMonitor} based on the current device/OS API.
 */
public class CellMonitorFactory {
    /**
     * Create a {@link CellMonitor} instance.
     *
     * @return The new {@link CellMonitor} instance.
     */
    public static CellMonitor create() {
        // Cell info listening needs API 17 (JELLY_BEAN_MR1). Older devices get a monitor that does
        // nothing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? new CellInfoMonitor() : new NoOpCellMonitor();
    }
}
