/*
 * Exposes a Drawable's alpha as an Integer-typed android.util.Property through the shared ALPHA
 * instance, so property-based code reads it with getAlpha and writes it with setAlpha.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.util.Property;

import java.util.WeakHashMap;

public class DrawableAlphaProperty extends Property {
    public static final DrawableAlphaProperty ALPHA;

    @Override
    public final Object get(Object object) {
        return ((Drawable) object).getAlpha();
    }

    /**
     * The value must be an Integer, or the cast throws ClassCastException.
     */
    @Override
    public final void set(Object object, Object value) {
        ((Drawable) object).setAlpha(((Integer) value));
    }

    static {
        DrawableAlphaProperty property = new DrawableAlphaProperty(Integer.class, "drawableAlphaCompat");
        new WeakHashMap();
        ALPHA = property;
    }

    public DrawableAlphaProperty(Class type, String name) {
        super(type, name);
    }
}
