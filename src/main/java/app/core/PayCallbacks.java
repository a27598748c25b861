/*
 * A single static slot shared across screens. Storing a new callback replaces any earlier one
 * still waiting.
 */
package app.core;

/**
 * The callback waiting for a WeChat Pay answer, which WXPayEntryActivity hands on once.
 */
public final class PayCallbacks {
    /**
     * PayRunnable sets this before sending a WeChat request and clears it when the send fails.
     */
    public static PayCallback pendingCallback;

    public interface PayCallback {
        void onSuccess();

        void onCancel();

        void onFailure(String error);
    }
}
