/*
 * Lets tests wait for answers that arrive from background threads. until() polls a condition,
 * draining the main looper and sleeping 5 ms between checks, and fails the test after 60 s.
 * Listener records whichever callback arrives, and its await() waits on until().
 */
package io.cens.android.sdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.cens.android.sdk.core.auth.AuthListener;
import io.cens.android.sdk.core.error.CensioError;

/** Waits on the test's main looper for answers that come back from background threads. */
final class Await {

    interface Condition {
        boolean met();
    }

    static void until(Condition condition) {
        // The deadline is 60 s of wall-clock time from the first check.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Callbacks posted to the main looper run only when it is drained, so each round lets
            // them run before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed and then waiting out the
                // deadline.
                throw new AssertionError(e);
            }
        }
    }

    /** An AuthListener that keeps what it was given. */
    static final class Listener<T> implements AuthListener<T> {
        /**
         * volatile because the callbacks may write on another thread while until() reads on the
         * test thread.
         */
        volatile T result;
        volatile CensioError error;

        @Override
        public void onSuccess(T result) {
            this.result = result;
        }

        @Override
        public void onError(CensioError error) {
            this.error = error;
        }

        Listener<T> await() {
            // Returns once either field is set; a success that delivers null leaves both unset, so
            // the wait runs until the timeout.
            until(() -> result != null || error != null);
            return this;
        }
    }

    private Await() {
    }
}
