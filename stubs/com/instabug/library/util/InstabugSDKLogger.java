// Stand-in for the bug-report library's internal logger (not the real library): writes each message to
// the device log, tagged with the simple class name of the object that logs it.
package com.instabug.library.util;

import android.util.Log;

public final class InstabugSDKLogger {

    private InstabugSDKLogger() {
    }

    /** Verbose message from {@code source}. */
    public static void v(Object source, String message) {
        Log.v(source.getClass().getSimpleName(), message);
    }
}
