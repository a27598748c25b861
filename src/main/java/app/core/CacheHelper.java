/*
 * Serves only as a namespace for the Validator function type and declares nothing else.
 */
package app.core;

/**
 * Holder of the Validator type.
 */
public interface CacheHelper {

    /**
     * Maps a value to a verdict.
     */
    interface Validator<T, R> {
        R validate(T value);
    }
}
