/*
 * Overrides request to return null for every context, key and extra, sending and changing nothing.
 */
package app.core;

import android.content.Context;

/**
 * Stand-in for the sender to the payment SDK's primary log service, a server of the SDK's maker that is
 * not rebuilt: it sends nothing.
 */
public class PrimaryConfig extends ConfigBase {

    /**
     * Always null: the record stays stored.
     */
    @Override
    public Object request(Context context, String key, Object extra) {
        return null;
    }
}
