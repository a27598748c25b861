package app.core;

import java.util.Iterator;

import app.core.mh1;
import app.core.oc1;
import app.core.ow0;
import app.core.qn0;
import app.core.s11;

/**
 * Each call returns the given iterable's own iterator. The class holds no state, so INSTANCE can
 * be shared.
 */
@oc1
final class IterableIteratorFunction3 extends s11<Iterator<Object>> implements qn0<Iterable<Object>, Iterator<Object>> {
   public static final IterableIteratorFunction3 INSTANCE = new IterableIteratorFunction3();

   public IterableIteratorFunction3() {
      super(1);
   }

   @Override
   @mh1
   public final Iterator<Object> invoke(@mh1 Iterable<Object> it) {
      ow0.e(it, "it");
      return it.iterator();
   }
}
