/*
 * Immutable wrapper around one Android Intent, stored as the given reference.
 */
package io.cens.android.sdk.recording.internal.events;

import android.content.Intent;

public final class IntentEvent {
    public final Intent intent;

    public IntentEvent(Intent intent) {
        this.intent = intent;
    }
}
