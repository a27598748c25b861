/*
 * Full-screen error page configured entirely by intent extras: title and message with fallbacks,
 * an icon picked by error type, and optional retry and test-login buttons. A main-thread handler
 * runs an auto-close countdown object built with this activity, and its pending posts are removed
 * in onDestroy. Back presses go to a callback registered with the dispatcher.
 */
package com.pelmevia.piano.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.ErrorButtonListener;
import app.core.R;
import app.core.SystemUiHelper;

public class ErrorActivity extends AppCompatActivity {

  public TextView titleText;
  public TextView messageText;
  public ImageView iconView;
  public Button retryButton;
  public Button testLoginButton;
  public Button cancelButton;
  public TextView countdownText;

  public Handler handler;
  public Runnable countdownRunnable;
  public int countdownSeconds = 30;
  public int errorType;
  public boolean showRetry;
  public boolean showTestLogin;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 设置系统界面样式
    SystemUiHelper.applyImmersiveMode(this);

    // 设置布局
    setContentView(R.Layout.activity_error);

    // 获取传入的参数
    String title = getIntent().getStringExtra("error_title");
    String message = getIntent().getStringExtra("error_message");
    // A missing type defaults to 4, which shows the same person icon as any unrecognised value.
    errorType = getIntent().getIntExtra("error_type", 4);
    // Retry is shown unless the caller explicitly passes false; test login is hidden unless passed
    // true.
    showRetry = getIntent().getBooleanExtra("show_retry", true);
    showTestLogin = getIntent().getBooleanExtra("show_test_login", false);

    // 初始化视图
    titleText = findViewById(R.Id.errorTitleText);
    messageText = findViewById(R.Id.errorMessageText);
    iconView = findViewById(R.Id.errorIcon);
    retryButton = findViewById(R.Id.retryButton);
    testLoginButton = findViewById(R.Id.testLoginButton);
    cancelButton = findViewById(R.Id.cancelButton);
    countdownText = findViewById(R.Id.countdownText);

    // 设置错误信息
    if (title != null && !title.isEmpty()) {
      titleText.setText(title);
    } else {
      titleText.setText("出现问题");
    }

    if (message != null && !message.isEmpty()) {
      messageText.setText(message);
    } else {
      messageText.setText("发生了未知错误");
    }

    // 根据错误类型设置图标
    switch (errorType) {
      case 1:
        iconView.setImageResource(R.Drawable2.ic_vip_gold);
        break;
      case 2:
        iconView.setImageResource(R.Drawable2.ic_settings);
        break;
      case 3:
        iconView.setImageResource(R.Drawable2.ic_lock);
        break;
      case 4:
      default:
        iconView.setImageResource(R.Drawable2.ic_person);
        break;
    }

    // 设置按钮可见性及点击事件
    if (showRetry) {
      retryButton.setVisibility(View.VISIBLE);
      // The integer selects which action the shared listener performs for this button; cancel uses
      // 2.
      retryButton.setOnClickListener(new ErrorButtonListener(this, 0));
    } else {
      retryButton.setVisibility(View.GONE);
    }

    if (showTestLogin) {
      testLoginButton.setVisibility(View.VISIBLE);
      testLoginButton.setOnClickListener(new ErrorButtonListener(this, 1));
    } else {
      testLoginButton.setVisibility(View.GONE);
    }

    // 设置取消按钮点击事件
    cancelButton.setOnClickListener(new ErrorButtonListener(this, 2));

    // 开始倒计时
    handler = new Handler(Looper.getMainLooper());
    countdownRunnable = new AutoCloseCountdown(this);
    // Posted at once rather than delayed, so the first countdown step runs as soon as the main
    // thread is free.
    handler.post(countdownRunnable);

    // 拦截返回键
    getOnBackPressedDispatcher().addCallback(this, new FlagStateTask(true));
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();

    // 移除倒计时回调
    if (handler != null && countdownRunnable != null) {
      // Removes any pending countdown post so it cannot run after the activity is gone; the null
      // checks cover a destroy before onCreate reached the handler setup.
      handler.removeCallbacks(countdownRunnable);
    }
  }
}
