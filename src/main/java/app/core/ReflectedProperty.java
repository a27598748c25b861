/*
 * Kotlin property reference base that looks up its delegate and getter on the reflected property
 * object; invoke simply reads the value through the abstract get.
 */
package app.core;

public abstract class ReflectedProperty extends PropertyReferenceBase implements Property {
    @Override
    @RestrictedAnnotation
    public Object getDelegate() {
        return ((Property)this.getReflected()).getDelegate();
    }

    @Override
    public Property.Getter getGetter() {
        return ((Property)this.getReflected()).getGetter();
    }

    @Override
    public Object invoke() {
        return this.get();
    }

    @Override  // app.core.PropertyReferenceBase
    public Reflected computeReflected() {
        // Reading the factory field initializes the Reflection class and throws
        // NullPointerException if the field is null; the reference then stands for itself.
        Reflection.factory.getClass();
        return this;
    }

    public ReflectedProperty() {
        super();
    }

    @RestrictedAnnotation
    public ReflectedProperty(Object receiver) {
        super(receiver);
    }

    @RestrictedAnnotation
    public ReflectedProperty(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    public abstract Object get();
}
