/*
 * Application entry point that sets up configuration on every start and, only once the privacy
 * policy has been agreed, runs analytics, security and WeChat setup on a background thread. The
 * synchronized initAll guards that setup with a static flag, so calls after a run that returned do
 * nothing. Security setup ends by posting a deferred task that launches further checks off the
 * main thread.
 */
package com.pelmevia.piano;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelmevia.piano.security.NativeFingeringCore;
import com.pelmevia.piano.security.NativeKeyManager;
import com.pelmevia.piano.security.NativePracticeCore;
import com.pelmevia.piano.security.SecurityFramework;

import app.core.ApkCleanupManager;
import app.core.ConfigManager;
import app.core.ErrorReporter;
import app.core.PerfTracker;
import app.core.R;
import app.core.WeChatLoginManager;

public class PianoWaterfallApplication extends Application {

  /** 单例引用 */
  public static PianoWaterfallApplication instance;

  /** 初始化完成标志 */
  public static boolean initialized = false;

  @Override
  public final void onCreate() {
    super.onCreate();
    // Stored before anything else so code reached during startup can find the application through
    // the static field.
    instance = this;

    try {
      // 初始化核心服务
      ErrorReporter errorReporter = ErrorReporter.getInstance();
      PerfTracker perfTracker = PerfTracker.getInstance();
      // ConfigManager.init runs on every start, whether or not the policy has been agreed.
      ConfigManager.init(getApplicationContext(), errorReporter, perfTracker);

      // 检查隐私协议
      SharedPreferences prefs = getSharedPreferences(
          "piano_app_prefs", MODE_PRIVATE
      );
      boolean agreed = prefs.getBoolean(
          "privacy_policy_agreed", false
      );

      // Without prior agreement nothing further starts here; the key matches the one the login
      // screen reads before showing its privacy dialog.
      if (agreed) {
        new Thread(this::initAll, "SDK-Init-Thread").start();
      }

    } catch (Exception e) {
      ErrorReporter errorReporter = ErrorReporter.getInstance();
      ErrorReporter.ErrorContext.ErrorContextBuilder builder = ErrorReporter.ErrorContext.newBuilder();
      builder.tag = "PianoWaterfallApplication";
      builder.message = "onCreate";
      builder.code = "应用启动";
      errorReporter.reportUiError(e, "应用初始化失败", new ErrorReporter.ErrorContext(builder));
    }
  }

  /**
   * 初始化所有组件
   */
  public final synchronized void initAll() {
    // Synchronized together with the flag check, so two callers cannot run the steps twice at
    // once.
    if (initialized) return;

    try {
      initAnalyticsService();
      initSecurity();
      registerWeChat();
      // Each step catches its own exceptions, so the flag is normally set once all three return,
      // even if a step failed inside.
      initialized = true;
    } catch (Exception e) {
      // 初始化失败静默处理
    }
  }

  public final void initAnalyticsService() {
    try {
      ApkCleanupManager manager;
      // Lazily creates the shared cleanup manager under its class lock, so concurrent callers end
      // up with one instance.
      synchronized (ApkCleanupManager.class) {
        if (ApkCleanupManager.instance == null) {
          ApkCleanupManager.instance = new ApkCleanupManager(this);
        }
        manager = ApkCleanupManager.instance;
      }
      manager.checkVersionUpgrade();
    } catch (Exception e) {
      // 静默处理
    }
  }

  /**
   * 初始化安全模块
   */
  public final void initSecurity() {
    try {
      NativeKeyManager.verifyKeyIntegritySafe();
      NativeFingeringCore.init();
      NativePracticeCore.init();
      SecurityFramework.getInstance(this);

      DeferredInitTask task = new DeferredInitTask(this);
      Handler handler = new Handler(Looper.getMainLooper());
      // Posted now and again after 8000 ms on the main thread; the task's started flag lets only
      // the first run launch the background thread.
      handler.post(task);
      handler.postDelayed(task, 8000);
    } catch (Exception e) {
      // 静默处理
    }
  }

  /**
   * 初始化微信SDK
   */
  public final void registerWeChat() {
    try {
      WeChatLoginManager manager = WeChatLoginManager.getInstance();
      manager.context = getApplicationContext();
      manager.appId = manager.context.getString(R.Strings.wechat_app_id);
      // 占位符检查，结果未使用
      "your_wechat_app_id_here".equals(manager.appId);
      // The app ID read from resources is passed unchanged to both the API factory and
      // registration.
      manager.api = WXAPIFactory.createWXAPI(manager.context, manager.appId, true);
      manager.api.registerApp(manager.appId);
    } catch (Exception e) {
      // 静默处理
    }
  }
}
