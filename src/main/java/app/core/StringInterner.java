/*
 * Canonicalises strings through one static Hashtable: the first instance seen for a given content
 * is stored and returned, and later equal strings get that first instance back.
 */
package app.core;

import java.util.Hashtable;

public class StringInterner {
    public static final InternerMarker pool;

    static {
        pool = new InternPool();
    }


    public static String intern(String str) {
        Hashtable table = ((InternPool) pool).table;
        String result = (String) table.get(str);
        // The get and the put are separate synchronized calls, so two threads can both miss and
        // each store its own instance, with the last put winning.
        if (result == null) {
            table.put(str, str);
            result = str;
        }
        return result;
    }

    public static class InternTable extends Hashtable implements TableMarker {
        public InternTable(InternPool pool) {
        }
    }


    public static final PoolMarker stub = new PoolMarker() {

    };


    public interface InternerMarker {
    }

    public interface PoolMarker {
    }

    public interface TableMarker {
    }

    /** Holds the table used by {@link #intern(String)}. */
    static final class InternPool implements InternerMarker {
        public final Hashtable table = new Hashtable<>();
    }
}
