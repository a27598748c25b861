/*
 * Stores string preferences in the default SharedPreferences as Base64 text of TripleDes output,
 * with getKey supplying the cipher key and the preference name passed along too. Reading reverses
 * this, decoding and then decrypting. Failures go to ErrorHandler, and an empty result from a
 * non-empty input is logged through StatHelper.
 */
package app.core;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class SecurePreferences {
    public static String cachedKey;

    public static String getKey(Context c) {
        // The key is derived once from the package name and then served from the static cache.
        if (TextUtils.isEmpty(cachedKey)) {
            String name;
            try {
                name = c.getApplicationContext().getPackageName();
            } catch (Throwable error) {
                ErrorHandler.handle(error);
                name = "";
            }
            // Pad or cut the package name to a 24-character key.
            cachedKey = (name + "0000000000000000000000000000").substring(0, 24);
        }
        return cachedKey;
    }

    /**
     * An absent key makes getString return defaultValue, which then goes through the same decode
     * and decrypt steps as a stored value; the method returns null when the stored text is empty
     * or decryption fails.
     */
    public static synchronized String getSecurePref(Context c, String key, String defaultValue, AnalyticsContext tracker) {
        String value = null;
        try {
            String tempValue = PreferenceManager.getDefaultSharedPreferences(c).getString(key, defaultValue);
            if (!TextUtils.isEmpty(tempValue)) {
                try {
                    value = new String(TripleDes.decrypt(getKey(c), key, Base64Codec.decode(tempValue)));
                } catch (Exception e) {
                }
            }
            // Logs only when stored text was present but decrypting it gave an empty or null
            // result.
            if (!(TextUtils.isEmpty(tempValue) || !TextUtils.isEmpty(value))) {
                StatHelper.logError(tracker, "cp", "TriDesEncryptError", key + "," + tempValue);
            }
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }
        return value;
    }

    public static synchronized void putSecurePref(Context c, String key, String value, AnalyticsContext tracker) {
        try {
            String encrypted;
            String cipherKey = getKey(c);
            try {
                // value.getBytes() uses the platform default charset, and any exception here
                // leaves encrypted as null.
                encrypted = Base64Codec.encode(TripleDes.encrypt(cipherKey, key, value.getBytes()));
            } catch (Exception e) {
                encrypted = null;
            }
            // Logs only when a non-empty value produced an empty or null encrypted string.
            if (!(TextUtils.isEmpty(value) || !TextUtils.isEmpty(encrypted))) {
                StatHelper.logError(tracker, "cp", "TriDesDecryptError", key);
            }
            // Putting a null string removes the key, and apply writes to disk asynchronously.
            PreferenceManager.getDefaultSharedPreferences(c).edit().putString(key, encrypted).apply();
        } catch (Throwable error) {
            ErrorHandler.handle(error);
        }
    }
}
