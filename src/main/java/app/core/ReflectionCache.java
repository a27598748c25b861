/*
 * Holds a single public static Method slot, which stays null until some caller assigns it.
 */
package app.core;

import java.lang.reflect.Method;

public class ReflectionCache {
    public static Method reflectMethod;
}
