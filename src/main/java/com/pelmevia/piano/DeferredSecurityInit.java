/*
 * Body of the background thread started by the deferred task. It runs checkIntegrity on the
 * instance obtained for the app, then gets the security checker with a scan listener and starts
 * its monitoring, swallowing any exception.
 */
package com.pelmevia.piano;

import com.pelmevia.piano.security.b;

import app.core.SecurityChecker;

/**
 * 延迟安全初始化
 */
public final class DeferredSecurityInit implements Runnable {
public final DeferredInitTask task;

public DeferredSecurityInit(DeferredInitTask task) {
  this.task = task;
}

@Override
public final void run() {
  PianoWaterfallApplication app = task.app;
  try {
    boolean tampered = b.getInstance(app).checkIntegrity().tampered;
    SecurityChecker checker = SecurityChecker.getInstance(
        app, new ScanResultListener()
    );
    checker.startMonitoring();
  } catch (Exception e) {
    // 静默处理
  }
}
}
