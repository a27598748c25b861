/*
 * Converts a parsed JSON value to a target type.
 */
package app.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads JSON values as objects of a given type.
 */
final class JsonMapper {

    private JsonMapper() {
    }

    /**
     * The JSON value as an object of the type: as it is when already of that class, as a
     * collection for collection types, as its string for String.
     */
    public static Object fromJson(Object json, Type type) {
        // type must be a Class or a ParameterizedType with a Class raw type; any other Type kind
        // fails this cast with ClassCastException.
        Class<?> rawClass = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        // Null and values already of the raw class pass through unchanged; an Integer 5 asked for
        // as String reaches the toString branch and becomes "5".
        if (json == null || rawClass.isInstance(json)) {
            return json;
        }
        JsonCollectionAdapter collections = new JsonCollectionAdapter();
        if (collections.supports(rawClass)) {
            return collections.deserialize(json, type);
        }
        if (rawClass == String.class) {
            return json.toString();
        }
        throw new IllegalArgumentException("cannot read " + json + " as " + type);
    }
}
