/*
 * Reacts to the outcome of a login attempt on LoginActivity. onError undoes the in-progress UI
 * state and shows the message. handleLoginSuccess records the login, starts a user session for
 * this device and completes the login through the activity's controller. After 1.5 seconds it
 * posts an ActionRunnable on the main thread.
 */
package com.pelmevia.piano.activity;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.core.ActionRunnable;
import app.core.AppInitContext;
import app.core.DeviceUtil;
import app.core.UserSessionManager;

/**
 * Handles the Alipay login result for LoginActivity.
 */
class LoginResultHandler implements AlipayLoginContext.AlipayErrorListener {
    public final LoginActivity loginActivity;

    public LoginResultHandler(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onError(String error) {
        LoginActivity.dismissDialog(loginActivity);
        loginActivity.loginInProgress = false;
        loginActivity.alipayLoginButton.setText("支付宝快捷登录");
        loginActivity.updateLoginButtons();
        loginActivity.showToast(error);
    }

    public void handleLoginSuccess(String userName, String userId) {
        LoginActivity.dismissDialog(loginActivity);
        Toast.makeText(loginActivity,
                "支付宝登录成功！欢迎 " + userName,
                Toast.LENGTH_SHORT).show();
        // Record the login and register this device's session
        LoginActivity loginContext = loginActivity.loginController.activity;
        try {
            AppInitContext.recordLogin(loginContext, userId, "alipay");
            String deviceId = DeviceUtil.getDeviceId(loginContext);
            UserSessionManager sessionManager = UserSessionManager.getInstance(loginContext);
            // BindSuccessListener only logs the session status on success, and nothing here waits
            // for it before the login is completed below.
            sessionManager.login(userId, deviceId, new BindSuccessListener(sessionManager));
        } catch (Exception e) {
            // Errors here are ignored; the login goes on
        }
        loginActivity.loginController.completeLogin(userId);
        // The runnable goes to the main looper after a 1500 ms delay, whichever thread calls this
        // method.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(loginActivity, 7), 1500);
    }
}
