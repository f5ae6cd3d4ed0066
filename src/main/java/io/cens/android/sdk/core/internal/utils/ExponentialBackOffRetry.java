/*
 * Supplies the retry policy for an RxJava retryWhen chain. For each upstream error it returns
 * either the error itself, which ends retrying, or a one-shot observable that fires after a
 * growing delay posted on the given RomeroHandler. A CensioException with a 4xx status is never
 * retried. The retry counter lives in the instance and is never reset, so every error the instance
 * sees counts toward maxRetries.
 */
package io.cens.android.sdk.core.internal.utils;

import io.cens.android.romero.RomeroHandler;
import io.cens.android.sdk.core.error.CensioException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Implements an exponential back off/retry strategy to use during HTTP requests.
 *
 */
public class ExponentialBackOffRetry implements Func1<Observable<? extends Throwable>, Observable<?>> {
    /**
     * Base delay used by the two-argument constructor.
     */
    public static final int DEFAULT_RETRY_DELAY_MS = 10000;

    /**
     * Emits a single 0 and completes once the handler runs the posted task delayMs later; that
     * emission is what makes the chain resubscribe.
     */
    private static class OnSubscribePostDelayed implements Observable.OnSubscribe<Long> {

        private final long delayMs;
        private final RomeroHandler handler;

        public OnSubscribePostDelayed(final long delayMs, final RomeroHandler handler) {
            this.delayMs = delayMs;
            this.handler = handler;
        }

        @Override
        public void call(final Subscriber<? super Long> subscriber) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // If the subscriber left during the wait, nothing is emitted and no retry
                    // happens.
                    if (!subscriber.isUnsubscribed()) {
                        Logger.d("ExponentialBackOffRetry", "Retrying.");
                        subscriber.onNext(0l);
                        subscriber.onCompleted();
                    }
                }
            }, delayMs);

        }
    }

    private final long baseDelayMs;
    private final int maxRetries;
    private final RomeroHandler handler;

    private int retryCount;

    public ExponentialBackOffRetry(final int maxRetries, final RomeroHandler handler) {
        this(DEFAULT_RETRY_DELAY_MS, maxRetries, handler);
    }

    public ExponentialBackOffRetry(final long baseDelayMs, final int maxRetries, final RomeroHandler handler) {
        this.baseDelayMs = baseDelayMs;
        this.maxRetries = maxRetries;
        this.handler = handler;
        retryCount = 0;
    }

    @Override
    public Observable<?> call(final Observable<? extends Throwable> errorObs) {
        return errorObs.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(final Throwable throwable) {
                // Don't retry on client (4xx) errors
                boolean shouldRetry = true;
                // Only CensioException carries a status here; any other throwable, and a
                // CensioException with a status outside 4xx such as 500 or -1, stays retryable.
                if (throwable instanceof CensioException) {
                    final int status = ((CensioException) throwable).getStatus();
                    if (status >= 400 && status < 500) {
                        Logger.e("ExponentialBackOffRetry", "Client error detected.");
                        shouldRetry = false;
                    }
                }

                // The counter is incremented before the delay is computed. With maxRetries 3, the
                // first error makes it 1 and retries after one base delay, the second makes it 2
                // and retries after three, and the third makes it 3 and passes the error on; so
                // maxRetries - 1 retries happen, and 0 or 1 allow none.
                if (!shouldRetry || ++retryCount >= maxRetries) {
                    return Observable.error(throwable);
                } else {
                    return Observable.create(new OnSubscribePostDelayed(computeDelay(), handler));
                }
            }
        });
    }

    private long computeDelay() {
        // Computes (2^retryCount - 1) × baseDelayMs; retryCount is at least 1 here, so with the
        // default base the delays run 10000, 30000, 70000 ms.
        return (long) (Math.pow(2, retryCount) - 1) * baseDelayMs;
    }

}
