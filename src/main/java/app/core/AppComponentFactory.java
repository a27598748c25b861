/*
 * Creates backend components bound to a context; create stores the application context, not the
 * caller's, so the factory does not hold an activity.
 */
package app.core;

import android.content.Context;

/**
 * Builds the app's backend components for a context.
 */
public final class AppComponentFactory {
    public final Context context;

    public AppComponentFactory(Context context) {
        this.context = context;
    }

    public static AppComponentFactory create(Context context) {
        return new AppComponentFactory(context.getApplicationContext());
    }

    /**
     * Each call builds a new RefreshClient; nothing is cached.
     */
    public final RefreshClient buildRefreshClient() {
        return new RefreshClient(context);
    }
}
