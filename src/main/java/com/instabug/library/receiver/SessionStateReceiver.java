/*
 * Reads a serialized SessionState from each broadcast under the key "Session state". It forwards
 * only Start and Finish to the listener given at construction.
 */
package com.instabug.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.instabug.library.util.InstabugSDKLogger;

/**
 * This receiver listens to Session state changes {Start/ Finish}.
 */

public final class SessionStateReceiver extends BroadcastReceiver {

    private SessionStateListener listener;

    public SessionStateReceiver(SessionStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        InstabugSDKLogger.v(this, " - onReceive");
        // The intent must carry an extras bundle. A value of Active, a missing key or a null value
        // matches neither branch, so the listener is not called.
        SessionState state = (SessionState) intent.getExtras().getSerializable("Session state");
        if (state == SessionState.Start) {
            listener.onSessionState(SessionState.Start);
        } else if (state == SessionState.Finish) {
            listener.onSessionState(SessionState.Finish);
        }
    }

    public enum SessionState {
        Start,
        Active,
        Finish
    }

    public interface SessionStateListener {
        void onSessionState(SessionState sessionState);
    }
}
