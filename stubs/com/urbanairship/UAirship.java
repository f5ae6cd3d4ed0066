// Stand-in for Urban Airship's UAirship (not the real library): takeOff() only marks the SDK as
// started; pushes reach the app as broadcasts to its AirshipReceiver.
package com.urbanairship;

import android.app.Application;

public final class UAirship {

    private static boolean flying;

    private UAirship() {
    }

    public static synchronized void takeOff(Application application) {
        flying = true;
    }

    public static synchronized boolean isFlying() {
        return flying;
    }
}
