/*
 * supports tells whether a class is handled; deserialize converts a parsed value to the target
 * type.
 */
package app.core;

import java.lang.reflect.Type;

/**
 * Turns JSON values into objects of the types it supports.
 */
public interface Deserializer {

    Object deserialize(Object value, Type type);

    boolean supports(Class clazz);
}
