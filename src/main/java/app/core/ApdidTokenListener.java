/*
 * Hands the security SDK's asynchronous init result to a waiting thread through a one-slot array
 * shared with the caller and a condition variable.
 */
package app.core;

import android.os.ConditionVariable;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

/**
 * ApdidToken回调监听
 */
public class ApdidTokenListener implements APSecuritySdk.InitResultListener {
    public final String[] tokenHolder;
    public final ConditionVariable latch;

    public ApdidTokenListener(String[] tokenHolder, ConditionVariable latch) {
        this.tokenHolder = tokenHolder;
        this.latch = latch;
    }

    @Override
    public final void onResult(APSecuritySdk.TokenResult tokenResult) {
        if (tokenResult != null) {
            tokenHolder[0] = tokenResult.apdidToken;
        }
        // Opened even for a null result, so a waiter is released with the slot left at its earlier
        // value.
        latch.open();
    }
}
