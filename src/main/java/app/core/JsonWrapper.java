/*
 * Turns arbitrary values into forms that JSON writing accepts.
 */
package app.core;

import java.util.Collection;

/**
 * The JSON form of a value.
 */
final class JsonWrapper {

    private JsonWrapper() {
    }

    /**
     * Null, strings, numbers and booleans as they are, collections as lists of wrapped items,
     * anything else as its string.
     */
    public static Object wrap(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        // A Map is not a Collection, so it falls through to toString like any other object;
        // characters and enums become strings too.
        if (value instanceof Collection) {
            return new JsonCollectionAdapter().serialize(value);
        }
        return value.toString();
    }
}
