// Stand-in for 52Kit (com.ftinc:kit, not the real library): the RxJava 1 transformers that the app
// composes into its streams.
package com.ftinc.kit.util;

import android.util.Log;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class RxUtils {

    private RxUtils() {
    }

    /** Subscribes on the I/O scheduler (network, disk) and delivers on the main thread. */
    public static <T> Observable.Transformer<T, T> applyIOSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Subscribes on the computation scheduler (CPU work) and delivers on the main thread. */
    public static <T> Observable.Transformer<T, T> applyWorkSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Logs each item, the error and the completion of the stream under the given tag. */
    public static <T> Observable.Transformer<T, T> applyLogging(final String tag) {
        return observable -> observable
                .doOnNext(item -> Log.d(tag, "onNext: " + item))
                .doOnError(error -> Log.d(tag, "onError: " + error))
                .doOnCompleted(() -> Log.d(tag, "onCompleted"));
    }
}
