/*
 * Supplies the RxJava Android main-thread scheduler through SchedulerProvider, letting callers
 * deliver results on the UI thread.
 */
package io.cens.android.app.core2.thread;

import io.cens.scheduling.SchedulerProvider;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Provides the Android main thread scheduler.
 */
public class UiThread implements SchedulerProvider {

  @Override
  public Scheduler getScheduler() {
    return AndroidSchedulers.mainThread();
  }
}
