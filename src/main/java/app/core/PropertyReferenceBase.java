/*
 * Adds only constructors, each passing its arguments unchanged to Kotlin's PropertyReference.
 */
package app.core;

import kotlin.jvm.internal.PropertyReference;

/**
 * Kotlin reference to a property, as Kotlin compiles {@code ::name}.
 */
public abstract class PropertyReferenceBase extends PropertyReference {

    public PropertyReferenceBase() {
        super();
    }

    /**
     * Records the bound receiver only.
     */
    public PropertyReferenceBase(Object receiver) {
        super(receiver);
    }

    /**
     * Supplies the receiver, declaring class, name, signature and flags in one call.
     */
    public PropertyReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
