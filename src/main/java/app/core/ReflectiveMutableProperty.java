/*
 * Adapts a two-receiver mutable property to reflective calls: get passes both receivers to the
 * getter, and set passes both receivers and the new value to the setter.
 */
package app.core;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.PropertyReference;

public class ReflectiveMutableProperty extends ReflectivePropertyBase {
   public ReflectiveMutableProperty(PropertyReference owner, String name, String signature) {
      // owner must be a ClassBasedDeclarationContainer; flags is 0 for a ValProperty owner and 1 otherwise.
      super(((ClassBasedDeclarationContainer)owner).getJClass(), name, signature, !(owner instanceof ValProperty) ? 1 : 0);
   }

   /**
    * Takes the owner class and flags directly, skipping the owner cast and the ValProperty check
    * done by the other constructor.
    */
   @RestrictedAnnotation
   public ReflectiveMutableProperty(Class owner, String name, String signature, int flags) {
      super(owner, name, signature, flags);
   }

   @Override
   public Object get(Object receiver1, Object receiver2) {
      return this.getGetter().call(new Object[]{receiver1, receiver2});
   }

   @Override
   public void set(Object receiver1, Object receiver2, Object value) {
      this.getSetter().call(new Object[]{receiver1, receiver2, value});
   }
}
