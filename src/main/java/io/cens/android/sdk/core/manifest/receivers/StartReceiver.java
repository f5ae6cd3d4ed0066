/*
 * Broadcast receiver whose only effect is a trace log entry; it reads neither the context nor the
 * intent and starts nothing.
 */
package io.cens.android.sdk.core.manifest.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.cens.android.sdk.core.internal.utils.Logger;

/**
 * Receiver that only logs that it was invoked.
 */
public final class StartReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        Logger.t("StartReceiver", "StartReceiver()");
    }
}
