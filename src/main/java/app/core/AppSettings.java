/*
 * Gives an activity the shared ConfigManager: the constructor calls ConfigManager.init with the
 * application context, error reporter and performance tracker, then keeps ConfigManager.instance.
 */
package app.core;

import android.app.Activity;

/**
 * The app's settings as an activity reaches them: the shared config store, set up on first use.
 */
public final class AppSettings {
    public static AppSettings instance;
    public final ConfigManager config;

    public AppSettings(Activity activity) {
        ConfigManager.init(activity.getApplicationContext(), ErrorReporter.getInstance(), PerfTracker.getInstance());
        config = ConfigManager.instance;
    }
}
