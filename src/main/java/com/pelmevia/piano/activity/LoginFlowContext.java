/*
 * Pairs the activity used for UI-thread posts with the listener for WeChat login errors; the auth
 * adapter and WechatLoginResponseHandler both read this context.
 */
package com.pelmevia.piano.activity;

import android.app.Activity;

public class LoginFlowContext {
    public final Activity activity;
    public final LoginErrorListener callback;

    public LoginFlowContext(Activity activity, LoginErrorListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public interface LoginErrorListener {
        void onError(String errorMessage);
    }
}
