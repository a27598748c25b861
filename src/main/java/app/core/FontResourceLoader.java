/*
 * Static wrappers over ResourcesCompat. getFont loads a font resource synchronously. loadFont
 * either does a cache-only lookup or a load that reports its result to the callback.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import androidx.core.content.res.ResourcesCompat;

/**
 * Font resources of AndroidX.
 */
final class FontResourceLoader {

    /** One TypedValue per thread for font lookups. */
    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();

    private FontResourceLoader() {
    }

    public static Typeface getFont(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }

    /**
     * Loads the font resource, or with cachedOnly only looks it up among the fonts already loaded.
     * The callback, when given, hears of the result.
     */
    public static Typeface loadFont(Context context, int id, TypedValue value, int style,
                                    ResourcesCompat.FontCallback callback, boolean fromLayoutInflater,
                                    boolean cachedOnly) {
        // On the cached path, the result is null when the font has not been loaded yet, and the
        // callback is never called.
        if (cachedOnly) {
            return ResourcesCompat.getCachedFont(context, id);
        }
        // value is filled in by the resource lookup; fromLayoutInflater is not passed on.
        return ResourcesCompat.getFont(context, id, value, style, callback);
    }
}
