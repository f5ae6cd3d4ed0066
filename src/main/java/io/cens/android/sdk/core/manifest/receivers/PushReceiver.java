/*
 * Forwards every broadcast it receives to the core manager's push-intent handling, after a trace
 * log entry; the context argument is not used.
 */
package io.cens.android.sdk.core.manifest.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.cens.android.sdk.core.internal.CoreManagerImpl;
import io.cens.android.sdk.core.internal.utils.Logger;

/**
 * Allows the SDK to be notified about push events.
 */
public final class PushReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        Logger.t("PushReceiver", "PushReceiver()");
        final CoreManagerImpl coreManagerImpl = CoreManagerImpl.getInstance();
        // The intent is passed on as received, with no check of its action or extras here.
        coreManagerImpl.onPushIntent(intent);
    }
}
