// Stand-in for Urban Airship (not the real library): a broadcast receiver that turns the push
// broadcasts (push received, notification opened or dismissed) into calls of its protected
// methods, which the app overrides. No push service delivers here: the broadcasts are whatever is
// sent to the receiver.
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.push.PushMessage;

public class AirshipReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";

    public static final String EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_POSTED = "com.urbanairship.push.NOTIFICATION_POSTED";
    public static final String EXTRA_BUTTON_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID";

    /** A notification that was posted for a push. */
    public static class NotificationInfo {
        private final PushMessage message;
        private final int notificationId;

        NotificationInfo(PushMessage message, int notificationId) {
            this.message = message;
            this.notificationId = notificationId;
        }

        public PushMessage getMessage() {
            return message;
        }
    }

    /** The action button of a notification that was tapped. */
    public static class ActionButtonInfo {
        private final String buttonId;

        ActionButtonInfo(String buttonId) {
            this.buttonId = buttonId;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra(EXTRA_PUSH_MESSAGE_BUNDLE);
        PushMessage message = new PushMessage(bundle != null ? bundle : new Bundle());
        NotificationInfo info = new NotificationInfo(message,
                intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1));

        switch (intent.getAction()) {
            case ACTION_PUSH_RECEIVED:
                onPushReceived(context, message, intent.hasExtra(EXTRA_NOTIFICATION_ID)
                        || intent.getBooleanExtra(EXTRA_NOTIFICATION_POSTED, false));
                break;
            case ACTION_NOTIFICATION_OPENED:
                if (intent.hasExtra(EXTRA_BUTTON_ID)) {
                    onNotificationOpened(context, info,
                            new ActionButtonInfo(intent.getStringExtra(EXTRA_BUTTON_ID)));
                } else {
                    onNotificationOpened(context, info);
                }
                break;
            case ACTION_NOTIFICATION_DISMISSED:
                onNotificationDismissed(context, info);
                break;
            default:
                break;
        }
    }

    /** A push arrived; notificationPosted tells whether a notification was shown for it. */
    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
    }

    /** The notification was tapped; true when the receiver launched something itself. */
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        return false;
    }

    /** An action button of the notification was tapped; true when the receiver handled it. */
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo,
                                           ActionButtonInfo actionButtonInfo) {
        return false;
    }

    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
    }
}
