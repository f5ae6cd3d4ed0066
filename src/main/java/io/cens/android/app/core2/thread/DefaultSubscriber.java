/*
 * An RxJava subscriber whose three callbacks do nothing, so completion, errors and values are
 * dropped.
 */
package io.cens.android.app.core2.thread;

import rx.Subscriber;

/**
 * Default subscriber that ignores all events.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
  @Override
  public void onCompleted() {
  }

  @Override
  public void onError(Throwable throwable) {
  }

  @Override
  public void onNext(T t) {

  }
}
