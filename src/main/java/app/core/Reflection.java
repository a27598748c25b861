/*
 * Holds one shared ReflectionFactory in a static field. The private constructor keeps the class
 * from being instantiated.
 */
package app.core;

import kotlin.jvm.internal.ReflectionFactory;

/**
 * Entry to Kotlin reflection.
 */
final class Reflection {

    /** The factory Kotlin reflection uses when the full reflection library is absent. */
    public static final ReflectionFactory factory = new ReflectionFactory();

    private Reflection() {
    }
}
