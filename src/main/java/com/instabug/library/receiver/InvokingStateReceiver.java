/*
 * Reads the boolean extra "SDK invoking state" from each broadcast it receives and passes it
 * unchanged to the listener given at construction.
 */
package com.instabug.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.instabug.library.util.InstabugSDKLogger;

/**
 * This receiver listens to invoking state changes {Allowed/ Not allowed}.
 */

public final class InvokingStateReceiver extends BroadcastReceiver {

    private InvokingStateListener listener;

    public InvokingStateReceiver(InvokingStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        InstabugSDKLogger.v(this, " - onReceive");
        // The intent must carry an extras bundle. If the bundle lacks this key, getBoolean yields
        // false, so the listener hears "not allowed".
        boolean isAllowed = intent.getExtras().getBoolean("SDK invoking state");
        listener.onInvokingState(isAllowed);
    }

    public interface InvokingStateListener {
        void onInvokingState(boolean isAllowed);
    }
}
