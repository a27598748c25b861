package app.core;

import java.util.Collection;
import java.util.function.ToIntFunction;

/**
 * The size of a collection.
 */
public final class CountMapper implements ToIntFunction<Object> {
    @Override
    public int applyAsInt(Object collection) {
        return ((Collection<?>) collection).size();
    }
}
