/*
 * Runnable that the application posts to the main looper; only its first run starts a named
 * background thread carrying the deferred security setup, and every later run returns at once.
 */
package com.pelmevia.piano;

/**
 * 延迟初始化任务
 */
class DeferredInitTask implements Runnable {
  public final PianoWaterfallApplication app;
  public volatile boolean started;

  public DeferredInitTask(PianoWaterfallApplication app) {
    this.app = app;
    this.started = false;
  }

  @Override
  public final void run() {
    if (started) return;

    // The check is repeated under the lock, so two runs that both pass the first check still start
    // only one thread.
    synchronized (this) {
      if (started) return;
      started = true;
    }

    new Thread(new DeferredSecurityInit(this), "Security-Deferred-Init").start();
  }
}
