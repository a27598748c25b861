/*
 * Runnable that reports a stored IOException to a NetworkClient callback through onError. The
 * message is "网络错误: " (network error) followed by the exception's message. Every variant value
 * takes the same path, and a null callback makes run do nothing.
 */
package app.core;

import java.io.IOException;

public final class NetworkErrorNotifier implements Runnable {
    public final int variant;
    public final NetworkClient.Callback callback;
    public final IOException error;

    public NetworkErrorNotifier(NetworkClient.Callback callback, IOException error, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                NetworkClient.Callback callback = this.callback;
                if (callback != null) {
                    // The text comes from getMessage, so an exception without a message shows up
                    // as the literal "null" after the prefix.
                    callback.onError("网络错误: " + this.error.getMessage());
                    return;
                }
                return;
            default:
                NetworkClient.Callback otherCallback = this.callback;
                if (otherCallback != null) {
                    otherCallback.onError("网络错误: " + this.error.getMessage());
                    return;
                }
                return;
        }
    }
}
