/*
 * Moves the Alipay login manager's listener callbacks onto the UI thread of the activity held in
 * an AlipayLoginContext. Success passes the auth code and user id to RequestRunnable with action
 * 0. Errors go to CallbackTask action 0. Cancel goes to LoginCancelTask action 0, with the
 * context's error listener as its target.
 */
package com.pelmevia.piano.activity;

import android.app.Activity;

import app.core.AlipayLoginManager;

class AlipayAuthCallbackAdapter implements AlipayLoginManager.AlipayLoginListener {
    public final AlipayLoginContext holder;

    public AlipayAuthCallbackAdapter(AlipayLoginContext holder) {
        this.holder = holder;
    }

    @Override
    public final void onSuccess(String authCode, String userId) {
        holder.activity.runOnUiThread(new RequestRunnable(this, authCode, userId, 0));
    }

    @Override
    public final void onError(String error) {
        holder.activity.runOnUiThread(new CallbackTask(this, error, 0));
    }

    @Override
    public final void onCancel() {
        Activity a = holder.activity;
        AlipayLoginContext.AlipayErrorListener cb = holder.callback;
        a.runOnUiThread(new LoginCancelTask(cb, 0));
    }
}
