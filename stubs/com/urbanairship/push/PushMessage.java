// Stand-in for Urban Airship (not the real library): a push message read from the push bundle.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    /** The bundle key of the alert text. */
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    /** The alert text, or null when the push has none. */
    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }
}
