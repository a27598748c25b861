/*
 * Eager singleton for SDK-wide state; context is a plain mutable field that stays null until some
 * code assigns it.
 */
package app.core;

import android.content.Context;

/**
 * Process-wide state of the payment SDK.
 */
public final class AppGlobals {
    private static final AppGlobals INSTANCE = new AppGlobals();

    /** Application context, once the SDK has been given one. */
    public Context context;

    private AppGlobals() {
    }

    public static AppGlobals getInstance() {
        return INSTANCE;
    }
}
