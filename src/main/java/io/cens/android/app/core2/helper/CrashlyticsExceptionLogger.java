/*
 * Sends each logged throwable to Crashlytics as a non-fatal exception report.
 */
package io.cens.android.app.core2.helper;

import com.crashlytics.android.Crashlytics;

public class CrashlyticsExceptionLogger implements ExceptionLogger {
    @Override
    public void log(Throwable t) {
        Crashlytics.logException(t);
    }
}
