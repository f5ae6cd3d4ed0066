/*
 * On each broadcast it receives, runs one ping in a background AsyncTask and posts the result as a
 * sticky ConnectivityChangeEvent on the default EventBus. Because the event is sticky, subscribers
 * that register later still receive the latest status.
 */
package io.cens.android.app.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import io.cens.android.app.Environment;
import io.cens.android.app.core.models.ConnectivityChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
        // Each broadcast starts its own task and its own ping.
        new PingTask().execute();
    }

    private static class PingTask extends AsyncTask<Void, Void, Boolean> {

        @Override protected Boolean doInBackground(Void... params) {
           // A sticky post replaces the previously stored sticky event of the same type.
           EventBus.getDefault().postSticky(new ConnectivityChangeEvent(isOnline()));
           return true;
        }

        private static boolean isOnline() {
            Runtime runtime = Runtime.getRuntime();
            try {
                // One packet is sent, and exit status 0 means a reply came back. The server URL
                // setting (io.cens.server.url) points the ping at that server's host instead.
                String serverUrl = Environment.serverUrl(null);
                String host = serverUrl == null ? "8.8.8.8" : android.net.Uri.parse(serverUrl).getHost();
                Process  mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 " + host);
                try {
                    // waitFor blocks until ping exits, which is acceptable here because
                    // doInBackground runs off the main thread.
                    int     mExitValue = mIpAddrProcess.waitFor();
                    return (mExitValue == 0);
                } finally {
                    // Runs even if waitFor is interrupted, so the child process is always
                    // released.
                    mIpAddrProcess.destroy();
                }
            }
            catch (Exception e) {
                // Ignore
            }
            // Any failure, such as exec failing or an interrupt, is reported as offline.
            return false;
        }
    }
}
