/*
 * Wraps one named, private SharedPreferences file, which the constructor loads when a context is
 * given. Removals queue on a lazily created editor and reach the file only when reload commits
 * them; reload then fetches the preferences again. Without a context every read returns an empty
 * string and removals are dropped.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/*
  A simple wrapper around SharedPreferences that caches the SharedPreferences
  instance and provides methods to read and remove values.
*/
public class PrefsStore {
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;
    public final Context context;
    public final String prefsName;

    public PrefsStore(Context context, String prefsName) {
        this.prefsName = prefsName;
        this.context = context;

        if (context != null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    public final void reload() {
        System.currentTimeMillis();

        if (editor != null) editor.commit();

        if (prefs != null && context != null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    public final void remove(String key) {
        // Empty keys and the key "t" are never removed.
        if (!TextUtils.isEmpty(key) && !key.equals("t")) {
            if (editor == null && prefs != null) {
                editor = prefs.edit();
            }
            if (editor != null) {
                editor.remove(key);
            }
        }
    }

    public final String getString(String key) {
        if (prefs != null) {
            String value = prefs.getString(key, "");
            // Missing values and empty values both come back as "", never null.
            return TextUtils.isEmpty(value) ? "" : value;
        }
        return "";
    }
}
