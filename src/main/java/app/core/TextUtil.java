package app.core;

import android.text.TextUtils;

/**
 * The text checks the payment SDK's preference store calls.
 */
public final class TextUtil {
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
