/*
 * Marker subtype of IllegalStateException, adding no state or behaviour.
 */
package io.cens.android.app.core.utils;

public class IllegalGroupStateException extends IllegalStateException {
}
