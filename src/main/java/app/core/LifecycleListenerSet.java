package app.core;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.core.bs2;
import app.core.se2;
import app.core.v21;

public final class LifecycleListenerSet implements v21 {
    /**
     * Held in a WeakHashMap, so a listener is dropped once nothing else references it.
     */
    public final Set<se2> listeners;

    public LifecycleListenerSet() {
        listeners =
                Collections.newSetFromMap(
                        new WeakHashMap<se2, Boolean>());
    }

    /**
     * Each callback is forwarded to every listener still registered.
     */
    @Override
    public final void d() {
        for (Object listener :
                bs2.e(listeners)) {
            ((se2) listener).d();
        }
    }

    @Override
    public final void f() {
        for (Object listener :
                bs2.e(listeners)) {
            ((se2) listener).f();
        }
    }

    @Override
    public final void l() {
        for (Object listener :
                bs2.e(listeners)) {
            ((se2) listener).l();
        }
    }

}
