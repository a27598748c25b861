/*
 * Holds a left-to-right layout direction constant, set to 0 in the static initializer, and a
 * nested helper whose static method returns TextUtils' layout direction for a given Locale.
 */
package app.core;

import android.text.TextUtils;

import java.util.Locale;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;

public final class LayoutDirectionUtil {
    public static final int LAYOUT_DIRECTION_LTR;

    static {
        LAYOUT_DIRECTION_LTR = 0;
        new Locale("", "");
    }

    @RequiresApi
    public static class LocaleDirectionHelper {
        @DoNotInline
        public static int getLayoutDirection(Locale locale) {
            return TextUtils.getLayoutDirectionFromLocale(locale);
        }
    }
}
