package app.core;

public final class LifecycleObserverAdapter implements androidx.lifecycle.k {
    public final androidx.lifecycle.h lifecycle;
    public final ParentJob destroyHandler;

    public LifecycleObserverAdapter(androidx.lifecycle.h lifecycle, ParentJob destroyHandler) {
        this.lifecycle = lifecycle;
        this.destroyHandler = destroyHandler;
    }

    @Override
    public final void e(LifecycleSource source, androidx.lifecycle.g.a event) {
        PausableQueue queue = this.lifecycle.c;
        // The destroyed check comes first, so a destroyed source cancels the handler even while
        // the queue is paused.
        if (source.getRegistry().state == androidx.lifecycle.g.b.DESTROYED) {
            this.destroyHandler.cancel(null);
            this.lifecycle.a();
        } else if (source.getRegistry().state.compareTo(this.lifecycle.b_3) < 0) {
            queue.paused = true;
        } else if (queue.paused) {
            // A finished queue cannot be resumed: reaching b_3 again throws instead of draining.
            if (queue.finished) {
                throw new IllegalStateException("Cannot resume a finished dispatcher");
            }
            queue.paused = false;
            queue.drainQueue();
        }
    }
}
