package app.core;

import java.lang.reflect.Method;

/**
 * Drawable wrapper that can ask the wrapped drawable whether it is projected.
 */
class DrawableWrapperImpl extends DrawableWrapperApi {

    /** Drawable.isProjected, once looked up; null until then or when it is missing. */
    public static Method isProjectedMethod;
}
