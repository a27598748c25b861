/*
 * Static collection helpers. Four variants delete, in place, every element that matches a
 * predicate, and two map lookups fall back to zero for absent keys.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public abstract class CollectionUtils {
    public static void removeAllMatching(ArrayList list, Predicate filter) {
        list.removeIf(filter);
    }

    /**
     * The default is a boxed Long 0, so a missing key yields a Long rather than an Integer; a null
     * key makes ConcurrentHashMap throw NullPointerException.
     */
    public static Object getLongOrDefault(ConcurrentHashMap m, String key) {
    	return m.getOrDefault(key, 0L);
    }

    public static void removeItemsMatching(ArrayList list, Predicate filter) {
        list.removeIf(filter);
    }

    public static <T> void removeMatching(Collection<T> list, Predicate<? super T> filter) {
        list.removeIf(filter);
    }

    /**
     * Unlike the lookup above, the default here is a boxed Integer 0.
     */
    public static Object getIntOrDefault(ConcurrentHashMap m, String key) {
    	return m.getOrDefault(key, 0);
    }

    public static void removeEachMatching(ArrayList list, Predicate filter) {
        list.removeIf(filter);
    }
}
