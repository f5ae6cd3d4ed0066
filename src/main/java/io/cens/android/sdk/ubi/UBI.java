package io.cens.android.sdk.ubi;

import io.cens.android.sdk.core.IKit;
import io.cens.android.sdk.core.internal.Registrar;

public final class UBI {

    /**
     * Gets an instance of the UBIKit for making calls
     *
     * @return the UBIKit instance object.
     * @throws IllegalArgumentException if the UBI kit is not installed.
     */
    public static IUBIKit getInstance() {
        // Returns the first installed kit that implements IUBIKit. With none installed, it throws
        // rather than returning null.
        for (final IKit kit : Registrar.getCoreManager().getInstalledKits()) {
            if (kit instanceof IUBIKit) {
                return (IUBIKit) kit;
            }
        }

        throw new IllegalArgumentException("UBI kit not installed.");
    }
}
