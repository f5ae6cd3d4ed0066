package io.cens.android.sdk.core.annotations;

import java.lang.annotation.Documented;

/**
 * Marks an experimental API: it may change or go away without notice.
 */
@Documented
public @interface Experimental {
}
