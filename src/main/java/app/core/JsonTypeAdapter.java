package app.core;

import com.google.gson.TypeAdapter;

/**
 * Gson type adapter for T.
 */
public abstract class JsonTypeAdapter<T> extends TypeAdapter<T> {
}
