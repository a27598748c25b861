/*
 * Generic ObservableBase subclass whose JSON read and write both throw NullPointerException when
 * called; Binding and Marker only declare interfaces.
 */
package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class GenericTypeAdapter<T> extends ObservableBase<T> {
    public final class Binding implements ReadBinding, WriteBinding {
    }

    public static final class Marker implements TaskListener {
    }

    @Override
    public final Object read(JsonReader jsonReader) {
        throw null;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) {
        throw null;
    }
}
