/*
 * Moves WeChat login SDK callbacks onto the UI thread of the context's activity. Success passes
 * code and state to RequestRunnable action 1. Errors go to CallbackTask action 4, which its
 * default branch handles. Cancel goes to LoginCancelTask action 2 with the context's listener.
 */
package com.pelmevia.piano.activity;

import android.app.Activity;

import app.core.WeChatLoginManager;

class WechatAuthCallbackAdapter implements WeChatLoginManager.WeChatLoginListener {
    public final LoginFlowContext holder;

    public WechatAuthCallbackAdapter(LoginFlowContext holder) {
        this.holder = holder;
    }

    @Override
    public final void onSuccess(String code, String state) {
        holder.activity.runOnUiThread(new RequestRunnable(this, code, state, 1));
    }

    @Override
    public final void onError(String error) {
        holder.activity.runOnUiThread(new CallbackTask(this, error, 4));
    }

    @Override
    public final void onCancel() {
        Activity a = holder.activity;
        LoginFlowContext.LoginErrorListener cb = holder.callback;
        a.runOnUiThread(new LoginCancelTask(cb, 2));
    }
}
