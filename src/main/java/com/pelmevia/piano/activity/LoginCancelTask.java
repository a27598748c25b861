/*
 * Handles cancel-style outcomes, chosen by action: 0 resets the login screen after a cancelled
 * Alipay login, 1 delivers an empty song list, and any other code resets the screen after a
 * cancelled WeChat login. The target's type depends on the action and is cast without checks.
 */
package com.pelmevia.piano.activity;

import java.util.ArrayList;

public final class LoginCancelTask implements Runnable {
    public final int action;
    public final Object target;

    public LoginCancelTask(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
       switch (action) {
           case 0:
               {
                   AlipayLoginContext.AlipayErrorListener cb = (AlipayLoginContext.AlipayErrorListener) target;
                   // The Alipay listener must be a LoginResultHandler, which is what
                   // LoginClickListener builds.
                   LoginActivity a = ((LoginResultHandler) cb).loginActivity;
                   LoginActivity.dismissDialog(a);
                   // The flag is cleared before updateLoginButtons, so the button refresh sees
                   // that no login is running.
                   a.loginInProgress = false;
                   a.alipayLoginButton.setText("支付宝快捷登录");
                   a.updateLoginButtons();
                   a.showToast("已取消支付宝登录");
               }
               break;
           case 1:
               {
                   LocalSongScanner.SongListener cb = ((LocalSongScanner) target).listener;
                   // An empty list is delivered rather than nothing, so onSongsLoaded still clears
                   // the old items and refreshes the empty state.
                   ArrayList empty = new ArrayList();
                   ((SongListListenerImpl) cb).onSongsLoaded(empty);
               }
               break;
           default:
               {
                   LoginFlowContext.LoginErrorListener cb = (LoginFlowContext.LoginErrorListener) target;
                   // Mirrors case 0 for WechatLoginCallbackHandler and restores the WeChat button
                   // label.
                   LoginActivity a = ((WechatLoginCallbackHandler) cb).activity;
                   LoginActivity.dismissDialog(a);
                   a.loginInProgress = false;
                   a.wechatLoginButton.setText("微信快捷登录");
                   a.updateLoginButtons();
                   a.showToast("已取消微信登录");
               }
              break;
       }
    }


}
