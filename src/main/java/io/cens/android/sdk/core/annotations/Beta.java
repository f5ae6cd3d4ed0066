package io.cens.android.sdk.core.annotations;

import java.lang.annotation.Documented;

/**
 * Marks an API that is in beta: it works but may still change.
 */
@Documented
public @interface Beta {
}
