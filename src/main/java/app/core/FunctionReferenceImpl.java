/*
 * Holds the arity, owner class, name, signature and flags of a function reference, all set once by
 * the constructor and final afterwards; subclasses supply the actual call, and Serializable lets a
 * reference be serialized with these fields.
 */
package app.core;

import java.io.Serializable;

/**
 * Reference to a named function of an owner class, as Kotlin compiles {@code Owner::name}.
 * Kotlin's own class implements its function interface raw, which Java subclasses that implement a
 * typed Function1 cannot inherit, so the reference data is kept here.
 */
public abstract class FunctionReferenceImpl implements Serializable {
    public final int arity;
    public final Class<?> owner;
    public final String name;
    public final String signature;
    public final int flags;

    public FunctionReferenceImpl(int arity, Class<?> owner, String name, String signature, int flags) {
        this.arity = arity;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }
}
