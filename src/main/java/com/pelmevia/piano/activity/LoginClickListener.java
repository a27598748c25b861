/*
 * Handles clicks on the two login buttons: action 0 is WeChat, and any other value is Alipay. Each
 * branch needs the agreement checkbox ticked and no login already running. It then sets
 * loginInProgress, relabels its button, shows a progress dialog and starts the provider's login
 * with an auth adapter around a new context. The flag stays set until an error or cancel path
 * clears it.
 */
package com.pelmevia.piano.activity;

import android.view.View;

import app.core.AlipayLoginManager;
import app.core.WeChatLoginManager;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                LoginActivity a = this.activity;
                if (!a.agreementCheckBox.isChecked()) {
                    a.showToast("勾选同意协议，再次点击");
                } else if (!a.loginInProgress) {
                    WechatLoginCallbackHandler cb = new WechatLoginCallbackHandler(a);
                    LoginFlowContext ctx = new LoginFlowContext(a, cb);
                    // The flag is set before the dialog and the SDK call, so a tap during a slow
                    // start is already blocked.
                    a.loginInProgress = true;
                    a.wechatLoginButton.setText("微信登录中...");
                    a.updateLoginButtons();
                    LoginActivity.showDialog(a, "正在启动微信...");
                    try {
                        // A synchronous throw from startLogin goes to the same onError as later
                        // failures, which dismisses the dialog, clears the flag and restores the
                        // label.
                        WeChatLoginManager.getInstance().startLogin(new WechatAuthCallbackAdapter(ctx));
                    } catch (Exception e) {
                        cb.onError("微信登录异常: " + e.getMessage());
                    }
                }
            }
                return;
            default: {
                LoginActivity a = this.activity;
                if (!a.agreementCheckBox.isChecked()) {
                    a.showToast("勾选同意协议，再次点击");
                } else if (!a.loginInProgress) {
                    LoginResultHandler cb = new LoginResultHandler(a);
                    AlipayLoginContext ctx = new AlipayLoginContext(a, cb);
                    a.loginInProgress = true;
                    a.alipayLoginButton.setText("支付宝登录中...");
                    a.updateLoginButtons();
                    LoginActivity.showDialog(a, "正在启动支付宝...");
                    try {
                        // The Alipay manager is given the activity before startLogin; the WeChat
                        // branch sets no activity on its manager.
                        AlipayLoginManager.getInstance().activity = a;
                        AlipayLoginManager.getInstance().startLogin(new AlipayAuthCallbackAdapter(ctx));
                    } catch (Exception e) {
                        cb.onError("支付宝登录异常: " + e.getMessage());
                    }
                }
            }
                return;
        }
    }


}
