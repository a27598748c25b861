package app.core;

import android.content.Context;

/**
 * Sender of statistics records to one of the payment SDK's log services.
 */
public abstract class ConfigBase {

    /**
     * Sends the stored record under the key; null when it was not sent.
     */
    public abstract Object request(Context context, String key, Object extra);
}
