/*
 * Reads ANDROID_ID through the context's content resolver. On Android 8 and later, this value
 * differs per app signing key and per user.
 */
package app.core;

import android.content.Context;
import android.provider.Settings;

/**
 * The id the backend knows this device by: Android's ANDROID_ID.
 */
public final class DeviceUtil {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
