/*
 * A lazily created process-wide singleton whose fields are filled in by other code;
 * pendingCallback is static and lives apart from the instance.
 */
package app.core;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * The WeChat API used for sharing and the callback waiting for the share's answer, which
 * WXEntryActivity hands on once.
 */
public final class ShareCallbacks {
    private static ShareCallbacks instance;

    /**
     * No lock guards this field; readers and writers share it directly.
     */
    public static ShareCallback pendingCallback;

    public Context context;
    public String appId;
    public IWXAPI api;

    public interface ShareCallback {
        void onSuccess();

        void onCancel();

        void onFailure(String error);
    }

    /**
     * Synchronized so that two threads calling at the same time still get the same instance.
     */
    public static synchronized ShareCallbacks getInstance() {
        if (instance == null) {
            instance = new ShareCallbacks();
        }
        return instance;
    }
}
