/*
 * Watches the SMS content provider on the tracking handler's thread and turns a newly seen
 * outgoing message into a brief SMS_SENT state. On each change it reads the first row the provider
 * returns. If that row's id is new and its type column is 2, it posts an on event and then an off
 * event with the same timestamp. It then remembers the id, so repeated change notifications for
 * the same row post nothing more.
 */
package io.cens.android.sdk.recording.internal.observer;

import android.Manifest;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.StateChangeEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * ContentObserver that registers for changes when new SMS are sent out.
 */
public class SmsContentObserver extends PermissionContentObserver {
    private static final Uri SMS_URI = Uri.parse("content://sms");

    /**
     * Ids already reported. The code only adds to this set, so each id is posted at most once for
     * the lifetime of the observer.
     */
    private final Set<Integer> sentMessageIds;

    public SmsContentObserver() {
        // Run on a different thread.
        super(RecordingManager.getInstance().getTrackingHandler().getBackingHandler(), Manifest.permission.READ_SMS);

        sentMessageIds = new HashSet<>();
    }

    @Override
    public void onChange(boolean selfChange) {
        // Ignore events while an override value is set.
        if (!TextUtils.isEmpty(RecordingManager.getInstance().getFeatureChecker().getTripAssetPath())) {
            return;
        }
        super.onChange(selfChange);

        // Taken before the query so both SMS_SENT events carry exactly the same time.
        long currentTime = System.currentTimeMillis();

        Cursor cursor = Registrar.getCoreManager().getContext().getContentResolver()
            .query(SMS_URI, null, null, null, null);

        if (cursor != null) {
            // Only the first row is inspected. The query passes no sort order, so which message
            // that row holds depends on the provider.
            if (cursor.moveToNext()) {
                int idIndex = cursor.getColumnIndex("_id");
                int typeIndex = cursor.getColumnIndex("type");

                // getColumnIndex returns -1 for a missing column; in that case nothing is posted
                // and both indices are logged.
                if (idIndex != -1 && typeIndex != -1) {
                    int id = cursor.getInt(idIndex);
                    int type = cursor.getInt(typeIndex);
                    // If the message has been sent and we haven't processed it before.
                    if (type == 2 && !sentMessageIds.contains(id)) {
                        // Publish a momentary SMS_SENT state: on, then off.
                        RecordingManager.getInstance().getEventBus().post(
                            new StateChangeEvent("SMS_SENT", true, false,
                                currentTime));
                        RecordingManager.getInstance().getEventBus().post(
                            new StateChangeEvent("SMS_SENT", false, false,
                                currentTime));

                        sentMessageIds.add(id);
                    }
                } else {
                    Logger.e("SmsContentObserver",
                        "Column error. id=%d type=%d", idIndex, typeIndex);
                }
            }

            cursor.close();
        }
    }

    @Override
    protected Uri getUri() {
        return SMS_URI;
    }
}
