package io.cens.android.sdk.core.internal;

/**
 * Holds the one core manager that request builders look up; getCoreManager returns null until
 * install runs, and install replaces any earlier manager.
 */
public final class Registrar {
  private static ICoreManager coreManager;
  private static final Object lock = new Object();


  public static void install(ICoreManager coreManager) {
    synchronized (lock) {
      Registrar.coreManager = coreManager;
    }
  }

  public static ICoreManager getCoreManager() {
    synchronized (lock) {
      return coreManager;
    }
  }
}
