package io.cens.android.sdk.core.annotations;

import java.lang.annotation.Documented;

/**
 * Marks an API that only applies to on-premise deployments (a custom collector instead of the SaaS endpoint).
 */
@Documented
public @interface OnPrem {
}
