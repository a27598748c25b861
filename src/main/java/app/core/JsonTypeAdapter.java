package app.core;

import com.google.gson.TypeAdapter;

/**
 * Gson type adapter for values of T, which it reads and writes as Object.
 */
public abstract class JsonTypeAdapter<T> extends TypeAdapter<Object> {
}
