/*
 * Completes a WeChat login on the login screen, or rolls it back on error. Success dismisses the
 * dialog, records the login, binds the device through UserSessionManager, notifies loginController
 * and then posts ActionRunnable 7 after 1500 ms. onError undoes what LoginClickListener set up:
 * the dialog, the in-progress flag and the button label.
 */
package com.pelmevia.piano.activity;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.core.ActionRunnable;
import app.core.AppInitContext;
import app.core.DeviceUtil;
import app.core.UserSessionManager;

class WechatLoginCallbackHandler implements LoginFlowContext.LoginErrorListener {
    public final LoginActivity activity;

    public WechatLoginCallbackHandler(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    public final void onLoginSuccess(String nickname, String openid, String unionid) {
        LoginActivity a = activity;
        LoginActivity.dismissDialog(a);
        Toast.makeText(a, "微信登录成功！欢迎 " + nickname, Toast.LENGTH_SHORT).show();
        // unionid is preferred when non-empty, otherwise openid, and loginType records which one
        // was used. Example: unionid "" gives openid with wechat_openid.
        String userId = unionid != null && !unionid.isEmpty() ? unionid : openid;
        String loginType = unionid != null && !unionid.isEmpty() ? "wechat_unionid" : "wechat_openid";
        LoginActivity loginActivity = a.loginController.activity;
        // Failures in recording or binding are swallowed, so loginController.onLoginSuccess and
        // the delayed step still run.
        try {
            AppInitContext.recordLogin(loginActivity, userId, loginType);
            String deviceId = DeviceUtil.getDeviceId(loginActivity);
            UserSessionManager userStore = UserSessionManager.getInstance(loginActivity);
            userStore.login(userId, deviceId, new BindSuccessListener(userStore));
        } catch (Exception e) {
        }
        a.loginController.onLoginSuccess(openid);
        // The follow-up is posted on the main looper 1500 ms later, after the success toast has
        // been shown.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(a, 7), 1500);
    }

    @Override
    public final void onError(String error) {
        LoginActivity a = activity;
        LoginActivity.dismissDialog(a);
        a.loginInProgress = false;
        a.wechatLoginButton.setText("微信快捷登录");
        a.updateLoginButtons();
        a.showToast(error);
    }
}
