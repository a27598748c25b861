package app.core;

import app.core.aw1;
import app.core.xo1;

public class ObjectResource<T> implements aw1<T> {
    public final Object value;

    public ObjectResource(Object resourceValue) {
        xo1.c(resourceValue, "Argument must not be null");
        this.value = resourceValue;
    }

    @Override
    public final void b() {
    }

    @Override
    public final int d() {
        return 1;
    }

    @Override
    public final Class e() {
        return this.value.getClass();
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
