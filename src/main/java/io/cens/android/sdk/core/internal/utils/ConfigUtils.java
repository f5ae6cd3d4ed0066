/*
 * Tells which of two setups the SDK was initialized in from the core manager's endpoint. A
 * non-empty endpoint means SaaS mode and an empty one means on-prem mode, so the two checks are
 * exact opposites. The assert methods throw UnsupportedOperationException when the current mode
 * does not match.
 */
package io.cens.android.sdk.core.internal.utils;

import io.cens.android.sdk.core.internal.Registrar;

public final class ConfigUtils {

    public static void assertSaaSMode() {
        if (!isSaaSMode()) {
            throw new UnsupportedOperationException("Example SDK has not been initialized correctly. " +
                "Did you call initialize() with an endpoint?");
        }
    }

    public static void assertOnPremMode() {
        if (!isOnPremMode()) {
            throw new UnsupportedOperationException("Example SDK has not been initialized correctly. " +
                "Did you call initialize() without an endpoint?");
        }
    }

    public static boolean isSaaSMode() {
        return !Registrar.getCoreManager().getEndpoint().isEmpty();
    }

    public static boolean isOnPremMode() {
        return Registrar.getCoreManager().getEndpoint().isEmpty();
    }
}
