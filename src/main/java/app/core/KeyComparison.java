package app.core;

import app.core.jl;
import app.core.mh1;
import app.core.oc1;
import app.core.qn0;

@oc1
@KeyMarker
public final class KeyComparison extends LambdaBase<Integer> implements qn0<Object, Integer> {

    /**
     * invoke passes the selector's result for the argument, together with the fixed key, to jl.a.
     */
    final qn0<Object, Comparable<Object>> selector;

    final Comparable<Object> key;

    public KeyComparison(final qn0<Object, Comparable<Object>> selector, final Comparable<Object> key) {
        super(1);
        this.selector = selector;
        this.key = key;
    }

    @Override
    @mh1
    public final Integer invoke(final Object value) {
        return jl.a(this.selector.invoke(value), this.key);
    }

}
