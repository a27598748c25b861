/*
 * Stores each map entry as a string under its key in a private preferences file of the given name,
 * all in one edit.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.Map;

/**
 * Writes values of the payment SDK to shared preferences.
 */
final class PrefsWriter {

    private PrefsWriter() {
    }

    /**
     * Writes every entry into the named shared preferences.
     */
    public static void save(Context context, String name, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // reporting no failure.
        editor.apply();
    }
}
