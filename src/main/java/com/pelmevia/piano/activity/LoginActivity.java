/*
 * Login screen that skips itself when a stored WeChat or Alipay login with a non-blank token
 * exists, unless it was opened because the login expired. Otherwise it builds the layout, wires
 * listeners for the login buttons, agreement checkbox and links, and shows a non-cancelable
 * privacy dialog while the stored agreement flag is unset. updateLoginButtons dims the buttons
 * from the in-progress flag and checkbox, and the static helpers keep at most one message dialog
 * showing.
 */
package com.pelmevia.piano.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.button.MaterialButton;

import app.core.AgreementCheckListener;
import app.core.AgreementDialogController;
import app.core.AgreementLinkListener;
import app.core.ConfigManager;
import app.core.LoginController;
import app.core.LoginLinkListener;
import app.core.PrivacyDialogListener;
import app.core.R;

public class LoginActivity extends AppCompatActivity {
  public LoginController loginController;
  /**
   * Read by updateLoginButtons; while true both login buttons are disabled.
   */
  public boolean loginInProgress = false;

  public MaterialButton wechatLoginButton;
  public MaterialButton alipayLoginButton;
  public CheckBox agreementCheckBox;
  public TextView userAgreementText;
  public TextView privacyPolicyText;
  public ImageButton backButton;
  public TextView icpText;
  public TextView policeRecordText;

  /**
   * Single message dialog shared by showDialog and dismissDialog and closed in onDestroy.
   */
  public AlertDialog loginDialog;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 检查是否是因为登录过期而跳转过来的
    boolean isLoginExpired = getIntent().getBooleanExtra("LOGIN_EXPIRED", false);

    // 初始化LoginController
    loginController = new LoginController(this);

    // 只有在非登录过期情况下，才检查本地登录状态
    if (!isLoginExpired) {
      boolean loggedIn = false;
      try {
        // 使用统一的ConfigManager检查登录状态
        ConfigManager configManager = ConfigManager.instance;
        if (configManager != null) {
          // Values come back as Object and are cast; a null login type throws on the equals call
          // below and the catch leaves loggedIn false, so the login screen is shown.
          String loginType = (String) configManager.getConfig("", "USER_LOGIN_TYPE");
          String token = (String) configManager.getConfig("", "user_login_token");
          // 有有效token的才跳转
          if ((loginType.equals("wechat") || loginType.equals("alipay")) && token != null && !token.trim().isEmpty()) {
            String nickname = (String) configManager.getConfig("", "USER_NICKNAME");
            loggedIn = true;
          }
        }
      } catch (Exception e) {

      }
      if (loggedIn) {
        // 已登录，跳转到主页面
        Intent intent = new Intent(this, MainActivity.class);
        // SINGLE_TOP reuses the main page if it is already on top of the task instead of stacking
        // a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        // Returning after finish skips layout inflation, so none of the view fields are set on
        // this path.
        return;
      }
    }

    // 设置全屏
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    // 设置状态栏外观
    new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);

    setContentView(R.Layout.activity_login);

    // 初始化视图
    wechatLoginButton = findViewById(R.Id.wechatLoginButton);
    alipayLoginButton = findViewById(R.Id.alipayLoginButton);
    agreementCheckBox = findViewById(R.Id.agreementCheckBox);
    userAgreementText = findViewById(R.Id.userAgreementText);
    privacyPolicyText = findViewById(R.Id.privacyPolicyText);
    backButton = findViewById(R.Id.backButton);
    icpText = findViewById(R.Id.icpText);
    policeRecordText = findViewById(R.Id.policeRecordText);

    // 初始按钮状态
    updateLoginButtons();

    // 设置点击事件监听器
    wechatLoginButton.setOnClickListener(new LoginClickListener(this, 0));
    alipayLoginButton.setOnClickListener(new LoginClickListener(this, 1));
    agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this, 1));
    backButton.setOnClickListener(new LoginLinkListener(this, 0));
    userAgreementText.setOnClickListener(new LoginLinkListener(this, 1));
    privacyPolicyText.setOnClickListener(new LoginLinkListener(this, 2));
    icpText.setOnClickListener(new LoginLinkListener(this, 3));
    policeRecordText.setOnClickListener(new LoginLinkListener(this, 4));

    // 初始化控制器并检查隐私协议
    AgreementDialogController agreementDialogController = new AgreementDialogController(this);
    // Same file and key the application checks at startup before running SDK setup on its
    // background thread.
    SharedPreferences prefs = getSharedPreferences("piano_app_prefs", MODE_PRIVATE);
    boolean isPrivacyPolicyAgreed = prefs.getBoolean("privacy_policy_agreed", false);

    // 如果未同意隐私协议，显示弹窗
    if (!isPrivacyPolicyAgreed) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      View dialogView = getLayoutInflater().inflate(R.Layout.dialog_privacy_agreement, null);
      builder.setView(dialogView);
      // Not cancelable, so back presses and outside taps cannot close it; only the dialog's own
      // buttons act on it.
      builder.setCancelable(false);

      AlertDialog dialog = builder.create();
      if (dialog.getWindow() != null) {
        // Transparent window background so only the inflated layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
      }

      TextView userAgreementLink = dialogView.findViewById(R.Id.userAgreementLink);
      TextView privacyPolicyLink = dialogView.findViewById(R.Id.privacyPolicyLink);
      MaterialButton disagreeButton = dialogView.findViewById(R.Id.disagreeButton);
      MaterialButton agreeButton = dialogView.findViewById(R.Id.agreeButton);

      userAgreementLink.setOnClickListener(new AgreementLinkListener(agreementDialogController, 0));
      privacyPolicyLink.setOnClickListener(new AgreementLinkListener(agreementDialogController, 1));
      // Both buttons share one listener class and receive the dialog as well as the controller; 0
      // and 1 tell disagree from agree.
      disagreeButton.setOnClickListener(new PrivacyDialogListener(agreementDialogController, dialog, 0));
      agreeButton.setOnClickListener(new PrivacyDialogListener(agreementDialogController, dialog, 1));

      dialog.show();
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // 关闭对话框
    if (loginDialog != null && loginDialog.isShowing()) {
      loginDialog.dismiss();
      loginDialog = null;
    }
  }

  /**
   * 显示对话框
   */
  public static void showDialog(LoginActivity activity, String message) {
    // 关闭现有对话框
    if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
      activity.loginDialog.dismiss();
    }

    // 创建新对话框
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(message);
    builder.setCancelable(false);
    activity.loginDialog = builder.create();
    activity.loginDialog.show();
  }

  /**
   * 关闭对话框
   */
  public static void dismissDialog(LoginActivity activity) {
    // Dismisses but keeps the reference; the next showDialog overwrites it.
    if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
      activity.loginDialog.dismiss();
    }
  }

  /**
   * 显示Toast消息
   */
  public final void showToast(String message) {
    android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_SHORT).show();
  }

  /**
   * 更新登录按钮的状态
   */
  public final void updateLoginButtons() {
    // 登录进行中时禁用按钮
    boolean enabled = !loginInProgress;
    wechatLoginButton.setEnabled(enabled);
    alipayLoginButton.setEnabled(enabled);

    // 根据协议勾选状态更新按钮透明度
    boolean agreementChecked = agreementCheckBox.isChecked();
    // Buttons stay enabled when the box is unchecked and only dim: not in progress and unchecked
    // gives enabled at 0.7 alpha, while in progress gives disabled at 0.7 whatever the box.
    wechatLoginButton.setAlpha(enabled && agreementChecked ? 1.0f : 0.7f);
    alipayLoginButton.setAlpha(enabled && agreementChecked ? 1.0f : 0.7f);
  }
}
