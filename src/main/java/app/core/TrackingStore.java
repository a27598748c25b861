package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tracking ids that the payment server hands out, kept in shared preferences.
 */
public final class TrackingStore {
    private static TrackingStore instance;

    private final SharedPreferences preferences;

    private TrackingStore(Context context) {
        this.preferences = context.getSharedPreferences("tracking_ids", Context.MODE_PRIVATE);
    }

    public static synchronized TrackingStore getInstance(Context context) {
        if (instance == null) {
            instance = new TrackingStore(context.getApplicationContext());
        }
        return instance;
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
