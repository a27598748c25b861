/*
 * Pairs the activity used for UI-thread posts with the listener that receives Alipay login errors;
 * the auth adapter and the response handler both read these fields.
 */
package com.pelmevia.piano.activity;

import android.app.Activity;

public class AlipayLoginContext {
    public final Activity activity;
    public final AlipayErrorListener callback;

    public AlipayLoginContext(Activity activity, AlipayErrorListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public interface AlipayErrorListener {
        void onError(String errorMessage);
    }
}
