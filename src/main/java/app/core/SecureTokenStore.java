/*
 * Stores auth tokens, their expiry, the user id and the device id in one preferences file named
 * auth_tokens, through one lazily created instance. The constructor tries
 * EncryptedSharedPreferences with an AES256-GCM master key and falls back to plain private
 * SharedPreferences under the same name if that setup throws. Every operation catches exceptions:
 * failed writes are dropped silently and failed reads return null.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

public class SecureTokenStore {
    private static final String PREFS_NAME = "auth_tokens";
    public static volatile SecureTokenStore instance;
    public final SharedPreferences prefs;

    public SecureTokenStore(Context context) {
        SharedPreferences securePrefs;
        // The application context is kept instead of the given one, so the store does not hold on
        // to an Activity.
        Context appContext = context.getApplicationContext();
        try {
            MasterKey masterKey = new MasterKey.Builder(appContext)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            securePrefs = EncryptedSharedPreferences.create(
                    appContext,
                    PREFS_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {
            securePrefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        prefs = securePrefs;
    }

    /**
     * Double-checked locking on the volatile field builds one instance; the context matters only
     * on the first call.
     */
    public static SecureTokenStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SecureTokenStore.class) {
                if (instance == null) {
                    instance = new SecureTokenStore(context);
                }
            }
        }
        return instance;
    }

    public final void saveTokens(String accessToken, String refreshToken, String userId, String deviceId, long expiresIn) {
        try {
            // expiresIn is in seconds, e.g. 3600 stores now plus 3,600,000 ms; apply() writes in
            // the background.
            long expiry = System.currentTimeMillis() + (expiresIn * 1000L);
            prefs.edit()
                    .putString("access_token", accessToken)
                    .putString("refresh_token", refreshToken)
                    .putLong("token_expiry", expiry)
                    .putString("user_id", userId)
                    .putString("device_id", deviceId)
                    .apply();
        } catch (Exception e) {
            // 写入失败时忽略
        }
    }

    public final String getAccessToken() {
        try {
            String token = prefs.getString("access_token", null);
            if (token == null) {
                return null;
            }
            // 无过期时间或剩余不足5分钟时视为过期
            boolean expired = true;
            try {
                long expiry = prefs.getLong("token_expiry", 0L);
                // Needs a stored expiry at least 300,000 ms ahead: with expiry at now plus 4
                // minutes null is returned, with now plus 10 minutes the token is.
                if (expiry != 0L && (expiry - System.currentTimeMillis()) >= 5 * 60 * 1000L) {
                    expired = false;
                }
            } catch (Exception e) {
            }
            if (expired) {
                return null;
            }
            return token;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Removes all five keys written by saveTokens.
     */
    public final void clearTokens() {
        try {
            prefs.edit()
                    .remove("access_token")
                    .remove("refresh_token")
                    .remove("token_expiry")
                    .remove("user_id")
                    .remove("device_id")
                    .apply();
        } catch (Exception e) {
            // 清理失败时忽略
        }
    }
}
