/*
 * Adds only a constructor that passes owner, name, signature and flags unchanged to Kotlin's
 * MutablePropertyReference2.
 */
package app.core;

import kotlin.jvm.internal.MutablePropertyReference2;

/**
 * Kotlin reference to a mutable property with two receivers.
 */
public abstract class ReflectivePropertyBase extends MutablePropertyReference2 {

    public ReflectivePropertyBase(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }
}
