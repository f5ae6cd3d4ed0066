/*
 * Fills a CorrectionActivity's trip, punch type, punch rectangle and punch point from its launch
 * Intent. A null intent, or one without the trip or punch-type extra, throws
 * IllegalStateException. The rectangle and point are copied only when their extras are present, so
 * otherwise the fields keep their values.
 */
package io.cens.android.app.features.correction;

import android.content.Intent;

import pocketknife.internal.IntentBinding;

public class CorrectionActivity$$IntentAdapter<T extends CorrectionActivity> implements IntentBinding<T> {
    @Override public void bindExtras(T target, Intent intent) {
        if(intent == null) {
            throw new IllegalStateException("intent is null");
        }

        if(!intent.hasExtra("io.cens.android.app.intent.EXTRA_TRIP")) {
            throw new IllegalStateException("Required Extra with key 'io.cens.android.app.intent.EXTRA_TRIP' was not found for 'mTrip'.If this is not required add '@NotRequired' annotation.");
        }
        target.mTrip = intent.getParcelableExtra("io.cens.android.app.intent.EXTRA_TRIP");
        if(!intent.hasExtra("io.cens.android.app.intent.EXTRA_PUNCH_TYPE")) {
            throw new IllegalStateException("Required Extra with key 'io.cens.android.app.intent.EXTRA_PUNCH_TYPE' was not found for 'mPunchType'.If this is not required add '@NotRequired' annotation.");
        }
        // The field's current value is the fallback, and it is used only if the extra exists but
        // does not hold an int.
        target.mPunchType = intent.getIntExtra("io.cens.android.app.intent.EXTRA_PUNCH_TYPE", target.mPunchType);
        if(intent.hasExtra("io.cens.android.app.intent.EXTRA_PUNCH_RECT")) {
            target.mPunchRect = intent.getParcelableExtra("io.cens.android.app.intent.EXTRA_PUNCH_RECT");
        }
        if(intent.hasExtra("io.cens.android.app.intent.EXTRA_PUNCH_CIRCLE")) {
            // The point field is read from the EXTRA_PUNCH_CIRCLE key, which is the key
            // createIntent fills.
            target.mPunchPosition = intent.getParcelableExtra("io.cens.android.app.intent.EXTRA_PUNCH_CIRCLE");
        }
    }
}
