/*
 * Callers can check supports for a class before passing a value to serialize.
 */
package app.core;

/**
 * Turns objects of the classes it supports into JSON values.
 */
public interface Serializer {

    Object serialize(Object value);

    boolean supports(Class clazz);
}
