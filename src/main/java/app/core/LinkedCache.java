package app.core;

import java.util.HashMap;
import java.util.Map;

import app.core.ty1;
import app.core.vw1;
import app.core.w21;

@vw1
public class LinkedCache<K, V> extends ty1<K, V> {
    public final HashMap index = new HashMap<>();

    @Override
    public final ty1.c a(Object obj) {
        return (ty1.c) this.index.get(obj);
    }

    @Override
    public final Object b(Object key, Object value) {
        ty1.c existing = a(key);
        if (existing != null) {
            return existing.b;
        }
        ty1.c entry = new ty1.c<>(key, value);
        this.d++;
        ty1.c last = this.b;
        if (last == null) {
            this.a = entry;
            this.b = entry;
        } else {
            last.c = entry;
            entry.d = last;
            this.b = entry;
        }
        this.index.put(key, entry);
        return null;
    }

    @Override
    public final Object c(Object obj) {
        Object removed = super.c(obj);
        this.index.remove(obj);
        return removed;
    }

    public final Map.Entry getPreviousEntry(w21 observer) {
        HashMap map = this.index;
        if (map.containsKey(observer)) {
            return ((ty1.c) map.get(observer)).d;
        }
        return null;
    }
}
