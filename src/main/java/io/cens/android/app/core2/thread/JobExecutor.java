package io.cens.android.app.core2.thread;

import io.cens.scheduling.ThreadExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the tasks' work on a small pool of background threads.
 */
public class JobExecutor implements ThreadExecutor {

  private static final int POOL_SIZE = 3;
  private static final int KEEP_ALIVE_SECONDS = 10;

  private final ThreadPoolExecutor threadPoolExecutor;

  public JobExecutor() {
    threadPoolExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_SECONDS,
        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new JobThreadFactory());
    threadPoolExecutor.allowCoreThreadTimeOut(true);
  }

  @Override
  public void execute(final Runnable runnable) {
    threadPoolExecutor.execute(runnable);
  }

  private static final class JobThreadFactory implements ThreadFactory {
    private int counter = 0;

    @Override
    public synchronized Thread newThread(final Runnable runnable) {
      return new Thread(runnable, "job_executor_" + counter++);
    }
  }
}
