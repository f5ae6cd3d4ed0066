package io.cens.android.app.core.utils;

import io.cens.android.romero.RomeroHandler;
import io.cens.android.sdk.core.internal.utils.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Helper class to handle retry strategy.
 * This strategy consists of retrying a call when a 'onError' happens following
 * a exponential backoff rule.
 * The delay before the i-th retry is delay * (2^i - 1) for (i=1.. maxRetries - 1).
 */
public final class ExponentialBackOffRetry implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private static final String TAG = "ExponentialBackOffRetry";

    private final int maxRetries;

    private final long retryDelayMs;

    private final RomeroHandler handler;

    private int retryCount;

    /**
     * retryCount lives on the instance and is never reset here, so one instance's retry budget
     * covers all its subscriptions.
     */
    public ExponentialBackOffRetry(long retryDelay, int maxRetries, RomeroHandler handler) {
        retryDelayMs = retryDelay;
        this.maxRetries = maxRetries;
        this.handler = handler;
        retryCount = 0;
    }

    @Override
    public final Observable<?> call(Observable<? extends Throwable> observable) {
        return observable.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // The counter is incremented before the delay is computed. With retryDelay 1000
                // and maxRetries 4, the delays are 1000, 3000 and 7000 ms, and the fourth error is
                // passed on. maxRetries of 1 or less never retries.
                return (++retryCount) < maxRetries ? Observable.create(new OnSubscribePostDelayed(
                        getExponentialBackOffDelayMs(), handler)) : Observable.error(throwable);
            }
        });
    }

    private long getExponentialBackOffDelayMs() {
        // The double is truncated to long. It stays exact for any realistic retry count.
        return ((long) ((Math.pow(2, retryCount) - 1))) * retryDelayMs;
    }

    /**
     * This is implementation of {@link Observable.OnSubscribe}
     * for delay retry mechanism. Once subscribed,
     * it posts a {@link java.lang.Runnable} on the given handler
     * that emits a value on the given {@link rx.Subscriber} after the delay,
     * essentially unblocking the pipeline.
     */
    private static class OnSubscribePostDelayed implements Observable.OnSubscribe<Long> {

        private final long delayMs;

        private final RomeroHandler handler;

        public OnSubscribePostDelayed(long delayMs, RomeroHandler handler) {
            this.delayMs = delayMs;
            this.handler = handler;
        }

        @Override
        public void call(final Subscriber<? super Long> subscriber) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the subscriber unsubscribes before the delay elapses, the runnable still
                    // runs but emits nothing.
                    if (!subscriber.isUnsubscribed()) {
                        Logger.d(TAG, "Retrying.");
                        // The emitted value is ignored. Only the emission itself matters, as the
                        // retry signal.
                        subscriber.onNext(0l);
                        subscriber.onCompleted();
                    }
                }
            }, delayMs);
        }
    }
}
