/*
 * Thread-safe registry that maps classes to Glide encoders. It is searched in registration order,
 * and the first entry whose class is the requested class or one of its supertypes wins.
 */
package app.core;

import java.util.ArrayList;
import com.bumptech.glide.load.Encoder;

public class ListenerRegistry {
    public static final class Entry<T> {
        public final Class type;
        public final Encoder factory;

        public Entry(Class type, Encoder factory) {
            super();
            this.type = type;
            this.factory = factory;
        }
    }

    public final ArrayList entries = new ArrayList<>();

    public final synchronized void register(Class type, Encoder factory) {
        this.entries.add(new ListenerRegistry.Entry(type, factory));
    }

    public final synchronized Encoder find(Class type) {
        int size = this.entries.size();
        int index;
        for (index = 0; index < size; ++index) {
            ListenerRegistry.Entry entry = (ListenerRegistry.Entry) this.entries.get(index);
            // Example: after registering Object and then String, find(String.class) returns the
            // Object encoder; null comes back when nothing matches.
            if (entry.type.isAssignableFrom(type)) {
                return entry.factory;
            }
        }

        return null;
    }
}
