/*
 * Base for the profile tasks: a subclass supplies the Observable, and execute subscribes to it
 * with the work on the thread executor and the results on the provider's scheduler, keeping the
 * subscription for cancel.
 */
package io.cens.profile.task;

import io.cens.scheduling.SchedulerProvider;
import io.cens.scheduling.ThreadExecutor;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * A profile call that runs on the thread executor and delivers on the scheduler provider's
 * scheduler. cancel() unsubscribes the last execution.
 */
abstract class ProfileTask<T> {

    private final ThreadExecutor threadExecutor;
    private final SchedulerProvider schedulerProvider;
    /**
     * Starts empty so cancel before any execute needs no null check.
     */
    private Subscription subscription = Subscriptions.empty();

    ProfileTask(final ThreadExecutor threadExecutor, final SchedulerProvider schedulerProvider) {
        this.threadExecutor = threadExecutor;
        this.schedulerProvider = schedulerProvider;
    }

    abstract Observable<T> buildObservable();

    public void execute(final Subscriber<? super T> subscriber) {
        // Replaces the stored subscription, so after two executes cancel stops only the second;
        // the first runs on.
        subscription = buildObservable()
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(schedulerProvider.getScheduler())
                .subscribe(subscriber);
    }

    public void cancel() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
