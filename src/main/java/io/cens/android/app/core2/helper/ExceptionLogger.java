/*
 * Declares a single operation for reporting a throwable to an exception-reporting backend.
 */
package io.cens.android.app.core2.helper;

public interface ExceptionLogger {
    void log(Throwable t);
}
