package app.core;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.AttributeSet;

import java.io.IOException;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;
import androidx.core.graphics.drawable.WrappedDrawable;

/**
 * Static Drawable helpers. Tint, theme, hotspot, alpha and mirroring calls go straight to Drawable
 * with no SDK check.
 */
public final class DrawableCompat {

    /**
     * The Resolved flags make each reflective lookup run once. A null Method with its flag set
     * means the call is treated as unavailable.
     */
    public static Method setLayoutDirectionMethod;
    public static boolean setLayoutDirectionResolved;
    public static Method getLayoutDirectionMethod;
    public static boolean getLayoutDirectionResolved;

    /**
     * Applies a tint color to the specified drawable.
     *
     * @param drawable The drawable to tint.
     * @param tint     Color to use for tinting this drawable.
     * @see #setTintList(Drawable, ColorStateList)
     */
    public static void setTint(Drawable drawable, int tint) {
        ThemeApi21.setTint(drawable, tint);
    }

    /**
     * Specifies a tint for the specified drawable as a color state list.
     *
     * @param drawable The drawable to tint.
     * @param tint     Color state list to use for tinting this drawable.
     * @see #setTint(Drawable, int)
     */
    public static void setTintList(Drawable drawable,
                                   ColorStateList tint) {
        ThemeApi21.setTintList(drawable, tint);
    }

    /**
     * Returns the alpha value of the specified drawable.
     *
     * @param drawable the drawable
     */
    public static int getAlpha(Drawable drawable) {
        return MiscApi.getAlpha(drawable);
    }

    /**
     * Specifies a tint blending mode for a drawable.
     *
     * @param drawable The drawable to set tint blending mode for
     * @param tintMode blend mode to apply to the tint
     * @see #setTintList(Drawable, ColorStateList)
     */
    public static void setTintMode(Drawable drawable,
                                   PorterDuff.Mode tintMode) {
        ThemeApi21.setTintMode(drawable, tintMode);
    }

    /**
     * Returns the drawable itself on API 23+ or if it is already marked,
     * otherwise a wrapper around it.
     *
     * @param drawable the drawable to wrap
     */
    public static Drawable wrap(Drawable drawable) {
        // From API 23 the drawable is returned unchanged. ConfigMarker instances are also returned
        // as they are rather than wrapped again.
        if (Build.VERSION.SDK_INT >= 23) {
            return drawable;
        } else if (drawable instanceof ConfigMarker) {
            return drawable;
        }

        DrawableWrapperApi drawableWrapperDonut = new DrawableWrapperImpl();
        drawableWrapperDonut.state = drawableWrapperDonut.mutateConstantState();
        drawableWrapperDonut.setWrappedDrawable(drawable);
        // The lookup result is stored statically. If the lookup throws, the field stays null and
        // the lookup is tried again on the next wrap.
        if (DrawableWrapperImpl.isProjectedMethod == null) {
            try {
                DrawableWrapperImpl.isProjectedMethod = Drawable.class
                        .getDeclaredMethod("isProjected");
            } catch (Exception e) {
                // Ignore
            }
        }
        return drawableWrapperDonut;
    }

    /**
     * Returns the Drawable backing a wrapped drawable, or the drawable
     * itself if it is not wrapped.
     *
     * @param drawable the drawable to unwrap
     */
    public static Drawable unwrap(Drawable drawable) {
        // Unwraps only one level. A wrapper around a wrapper returns the inner wrapper.
        return drawable instanceof WrappedDrawable
                ? ((WrappedDrawable) drawable).getWrappedDrawable() : drawable;
    }

    /**
     * Sets the visual hotspot center for a Drawable.
     *
     * @param drawable the Drawable
     * @param x        hotspot x coordinate
     * @param y        hotspot y coordinate
     */
    public static void setHotspot(Drawable drawable, float x, float y) {
        ThemeApi21.setHotspot(drawable, x, y);
    }

    /**
     * Sets the bounds to which the visual hotspot of a Drawable should be constrained.
     *
     * @param drawable the Drawable
     * @param left     hotspot left
     * @param top      hotspot top
     * @param right    hotspot right
     * @param bottom   hotspot bottom
     */
    public static void setHotspotBounds(Drawable drawable,
                                        int left, int top, int right, int bottom) {
        ThemeApi21.setHotspotBounds(drawable, left, top, right, bottom);
    }

    /**
     * Direct calls to the theme, tint and hotspot methods of {@link Drawable}.
     */
    @RequiresApi
    public static class ThemeApi21 {
        @DoNotInline
        public static void setHotspot(Drawable drawable, float x, float y) {
            drawable.setHotspot(x, y);
        }

        @DoNotInline
        public static void setHotspotBounds(Drawable drawable, int left, int top,
                                            int right, int bottom) {
            drawable.setHotspotBounds(left, top, right, bottom);
        }

        /**
         * @see Drawable#setTint(int)
         */
        @DoNotInline
        public static void setTint(Drawable drawable, int tintColor) {
            drawable.setTint(tintColor);
        }

        /**
         * @see Drawable#setTintList(ColorStateList)
         */
        @DoNotInline
        public static void setTintList(Drawable drawable, ColorStateList tint) {
            drawable.setTintList(tint);
        }

        /**
         * @see Drawable#setTintMode(PorterDuff.Mode)
         */
        @DoNotInline
        public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
            drawable.setTintMode(tintMode);
        }

        /**
         * @see Drawable#getColorFilter()
         */
        @DoNotInline
        public static ColorFilter getColorFilter(Drawable drawable) {
            return drawable.getColorFilter();
        }

        /**
         * @see Drawable#inflate(Resources, XmlPullParser, AttributeSet, Resources.Theme)
         */
        @DoNotInline
        public static void inflate(Drawable drawable,
                                   Resources r,
                                   XmlPullParser parser,
                                   AttributeSet attrs,
                                   Resources.Theme t)
                throws XmlPullParserException, IOException {
            drawable.inflate(r, parser, attrs, t);
        }

        /**
         * @see Drawable#applyTheme(Resources.Theme)
         */
        @DoNotInline
        public static void applyTheme(Drawable drawable, Resources.Theme t) {
            drawable.applyTheme(t);
        }

        /**
         * @see Drawable#canApplyTheme()
         */
        @DoNotInline
        public static boolean canApplyTheme(Drawable drawable) {
            return drawable.canApplyTheme();
        }
    }

    /**
     * Plain forwards for alpha, auto-mirroring, container children and inset contents.
     */
    @RequiresApi
    public static class MiscApi {
        /**
         * @see Drawable#setAutoMirrored(boolean)
         */
        @DoNotInline
        public static void setAutoMirrored(Drawable drawable, boolean mirrored) {
            drawable.setAutoMirrored(mirrored);
        }

        /**
         * @see Drawable#isAutoMirrored()
         */
        @DoNotInline
        public static boolean isAutoMirrored(Drawable drawable) {
            return drawable.isAutoMirrored();
        }

        @DoNotInline
        public static Drawable getChild(DrawableContainer.DrawableContainerState state,
                                        int index) {
            return state.getChild(index);
        }

        @DoNotInline
        public static Drawable getDrawable(InsetDrawable insetDrawable) {
            return insetDrawable.getDrawable();
        }

        @DoNotInline
        public static int getAlpha(Drawable drawable) {
            return drawable.getAlpha();
        }
    }

    /**
     * Only reached after an SDK_INT >= 23 check in this class.
     */
    @RequiresApi
    public static class LayoutDirectionApi23 {
        @DoNotInline
        public static int getLayoutDirection(Drawable drawable) {
            return drawable.getLayoutDirection();
        }

        @DoNotInline
        public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
            return drawable.setLayoutDirection(layoutDirection);
        }
    }

    /**
     * Sets whether this Drawable should be automirrored in right-to-left (RTL) locales.
     *
     * @param drawable the drawable to adjust
     * @param mirrored Whether the drawable should be mirrored in RTL locales.
     */
    public static void setAutoMirrored(Drawable drawable, boolean mirrored) {
        MiscApi.setAutoMirrored(drawable, mirrored);
    }

    /**
     * Returns whether this drawable should be automirrored in RTL locales.
     *
     * @param drawable the drawable to check
     * @return Whether the drawable should be mirrored in RTL locales.
     * @see #setAutoMirrored(Drawable, boolean)
     */
    public static boolean isAutoMirrored(Drawable drawable) {
        return MiscApi.isAutoMirrored(drawable);
    }

    /**
     * Sets the layout direction for this drawable. Below API 23 the hidden
     * method is called through reflection.
     *
     * @param drawable        the drawable to change
     * @param layoutDirection the layout direction to set
     * @return {@code true} if the call succeeded and reported a change,
     * {@code false} otherwise.
     */
    public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
        if (Build.VERSION.SDK_INT >= 23) {
            return LayoutDirectionApi23.setLayoutDirection(drawable, layoutDirection);
        }
        // Runs once per process, whether or not the method is found.
        if (!setLayoutDirectionResolved) {
            try {
                setLayoutDirectionMethod = Drawable.class.getDeclaredMethod(
                        "setLayoutDirection", int.class);
                // getDeclaredMethod also finds non-public methods. setAccessible lets invoke call
                // them.
                setLayoutDirectionMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // Ignore
            }
            setLayoutDirectionResolved = true;
        }
        Method method = setLayoutDirectionMethod;
        if (method != null) {
            try {
                // Below API 23 the result is true whenever invoke does not throw. The invoked
                // method's own return value is not read.
                method.invoke(drawable, layoutDirection);
                return true;
            } catch (Exception e) {
                // The resolved flag stays set, so after one failure every later call below API 23
                // returns false without trying again.
                setLayoutDirectionMethod = null;
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the resolved layout direction for this Drawable. Below API 23
     * the hidden method is called through reflection, falling back to 0.
     *
     * @param drawable the Drawable to check
     * @see #setLayoutDirection(Drawable, int)
     */
    public static int getLayoutDirection(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 23) {
            return LayoutDirectionApi23.getLayoutDirection(drawable);
        }
        if (!getLayoutDirectionResolved) {
            try {
                getLayoutDirectionMethod = Drawable.class.getDeclaredMethod(
                        "getLayoutDirection");
                getLayoutDirectionMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // Ignore
            }
            getLayoutDirectionResolved = true;
        }
        Method method = getLayoutDirectionMethod;
        if (method != null) {
            try {
                // The boxed Integer result is unboxed to int.
                return (Integer) method.invoke(drawable);
            } catch (Exception e) {
                // As with set, one failure makes every later call below API 23 return 0.
                getLayoutDirectionMethod = null;
                return 0;
            }
        }
        return 0;
    }

    /**
     * Inflates the given drawable from the given parser.
     *
     * @param drawable {@link Drawable} instance to inflate.
     * @param r        {@link Resources} against which to inflate.
     * @param parser   Parser from which to read drawable attributes.
     * @param attrs    Base set of attributes against which to inflate.
     * @param t        {@link Resources.Theme} against which to inflate.
     * @throws XmlPullParserException If an error occurs while parsing drawable attributes.
     * @throws IOException            If an error occurs while reading drawable attributes.
     */
    public static void inflate(Drawable drawable,
                               Resources r,
                               XmlPullParser parser,
                               AttributeSet attrs,
                               Resources.Theme t)
            throws IOException, XmlPullParserException {
        ThemeApi21.inflate(drawable, r, parser, attrs, t);
    }

    /**
     * Applies the specified theme to this Drawable.
     */
    public static void applyTheme(Drawable drawable, Resources.Theme t) {
        ThemeApi21.applyTheme(drawable, t);
    }

    /**
     * @return {@code true} if this drawable can be themed, {@code false} otherwise
     */
    public static boolean canApplyTheme(Drawable drawable) {
        return ThemeApi21.canApplyTheme(drawable);
    }

    /**
     * @return The current color filter of the drawable.
     */
    public static ColorFilter getColorFilter(Drawable drawable) {
        return ThemeApi21.getColorFilter(drawable);
    }

    /**
     * Clear color filter information from a drawable, including any information that may have
     * been inherited from drawables it wraps.
     *
     * @param drawable the drawable to be modified
     */
    public static void clearColorFilter(Drawable drawable) {
        // From API 23 only the drawable itself is cleared. Below that, the filter is also cleared
        // on inner and child drawables.
        if (Build.VERSION.SDK_INT >= 23) {
            drawable.clearColorFilter();
            return;
        }
        drawable.clearColorFilter();
        // Recurses through inset, wrapper and container drawables, so nested wrappers are all
        // cleared.
        if (drawable instanceof InsetDrawable) {
            final Drawable inner = MiscApi.getDrawable((InsetDrawable) drawable);
            clearColorFilter(inner);
        } else if (drawable instanceof WrappedDrawable) {
            final Drawable inner = ((WrappedDrawable) drawable).getWrappedDrawable();
            clearColorFilter(inner);
        } else if (drawable instanceof DrawableContainer) {
            final DrawableContainer.DrawableContainerState state =
                    (DrawableContainer.DrawableContainerState) ((DrawableContainer) drawable)
                            .getConstantState();
            // Containers without a constant state are cleared only at the top level. Null children
            // are skipped.
            if (state != null) {
                for (int i = 0, count = state.getChildCount(); i < count; i++) {
                    final Drawable child = MiscApi.getChild(state, i);
                    if (child != null) {
                        clearColorFilter(child);
                    }
                }
            }
        }
    }
}
