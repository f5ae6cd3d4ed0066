/*
 * Thread helpers built on Android's Handler and Looper: create a handler on a new named background
 * thread, later quit that thread's looper, wrap a handler as an Executor, sleep, and assert that
 * code runs on a handler's thread.
 */
package io.cens.android.sdk.core.internal.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MessagingUtils {

    public static Handler createHandler(final String name) {
        final HandlerThread thread = new HandlerThread(name);

        // The thread must be started first; getLooper then waits until the new thread has prepared
        // its looper.
        thread.start();

        return new Handler(thread.getLooper());
    }

    public static void disposeHandler(final Handler handler) {
        // Quitting is posted rather than done directly, so it runs on the handler's own thread
        // after the messages already due ahead of it, where the looper check holds.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                final Looper looper = handler.getLooper();

                if (looper == Looper.myLooper() && looper.getThread().isAlive()) {
                    looper.quit();
                }
            }
        });
    }

    public static Executor createExecutor(final Handler handler) {
        return new Executor() {
            @Override
            public final void execute(final Runnable r) {
                // Tasks run one at a time, in posting order, on the handler's thread.
                handler.post(r);
            }
        };
    }

    public static void sleep(final long millis) {
        try {
            // An interrupt just ends the sleep early; no exception reaches the caller.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Ignore
        }
    }

    public static void checkHandler(final Handler handler) {
        // Compares thread ids; the caller must be on a thread with a looper, or myLooper() returns
        // null and this throws NullPointerException.
        if (Looper.myLooper().getThread().getId() != handler.getLooper().getThread().getId()) {
            throw new IllegalThreadStateException("Not running on correct thread.");
        }
    }
}
