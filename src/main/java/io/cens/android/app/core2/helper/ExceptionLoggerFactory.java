/*
 * Supplies the app's ExceptionLogger; each get call returns a new Crashlytics-backed instance.
 */
package io.cens.android.app.core2.helper;

public class ExceptionLoggerFactory {
    public static ExceptionLogger get() {
        return new CrashlyticsExceptionLogger();
    }
}
