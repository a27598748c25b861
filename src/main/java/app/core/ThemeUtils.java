/*
 * Resolves colors from a Context's theme. getThemeColor and getThemeColorStateList each look up
 * one attribute by writing it into the shared TEMP_STATE_SET array before obtaining styled
 * attributes. getDisabledColor builds on both to choose a color for the disabled state.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.TintTypedArray;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ThemeUtils {

    public static final ThreadLocal TYPED_VALUE_CACHE = new ThreadLocal();

    /**
     * A negative attribute id matches states where that attribute is absent, so this picks the
     * not-enabled color.
     */
    public static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    public static final int[] STATE_FOCUSED = {android.R.attr.state_focused};
    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    public static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = new int[0];
    /**
     * One-slot scratch array that each lookup overwrites with its attribute id, so index 0 of the
     * obtained array is that attribute.
     */
    public static final int[] TEMP_STATE_SET = new int[1];

    public static void ensureActionBarTheme(View decorView, Context context) {
        TypedArray a = context.obtainStyledAttributes(androidx.appcompat.R.styleable.AppCompatTheme);
        try {
            if (!a.hasValue(androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar)) {
                decorView.getClass().toString();
            }
        } finally {
            // Returns the TypedArray to the framework, and it must not be read afterwards.
            a.recycle();
        }
    }

    /**
     * A stateful list supplies its own disabled color, falling back to its default. Otherwise the
     * theme's disabledAlpha scales the base color's alpha; alpha 255 with disabledAlpha 0.5
     * becomes round(127.5) = 128.
     */
    public static int getDisabledColor(Context context, int colorAttr) {
        ColorStateList baseColorStateList = getThemeColorStateList(context, colorAttr);
        if (baseColorStateList != null && baseColorStateList.isStateful()) {
            return baseColorStateList.getColorForState(STATE_DISABLED,
                    baseColorStateList.getDefaultColor());
        } else {
            // The TypedValue is cached per thread and reused on later calls.
            TypedValue tv = (TypedValue) TYPED_VALUE_CACHE.get();
            if (tv == null) {
                tv = new TypedValue();
                TYPED_VALUE_CACHE.set(tv);
            }
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true);
            float disabledAlpha = tv.getFloat();
            int baseColor = getThemeColor(context, colorAttr);
            return ColorUtils.withAlpha(baseColor, Math.round(Color.alpha(baseColor) * disabledAlpha));
        }
    }

    public static int getThemeColor(Context context, int attr) {
        TEMP_STATE_SET[0] = attr;
        TintTypedArray tint = TintTypedArray.obtainStyledAttributes(context, null, TEMP_STATE_SET);
        try {
            // Returns 0 when the attribute is unset.
            return tint.getColor(0, 0);
        } finally {
            tint.recycle();
        }
    }

    public static ColorStateList getThemeColorStateList(Context context, int attr) {
        TEMP_STATE_SET[0] = attr;
        TintTypedArray tint = TintTypedArray.obtainStyledAttributes(context, null, TEMP_STATE_SET);
        try {
            // Returns null when the attribute has no value, which getDisabledColor checks for.
            return tint.getColorStateList(0);
        } finally {
            tint.recycle();
        }
    }
}
