/*
 * Glide target that also exposes a future-style result interface, guarding its request and stored
 * resource with the object's own monitor. The loading machinery hands in a request through
 * setRequest and asks for a size, which is answered at once. Lifecycle and placeholder callbacks
 * do nothing. Blocking retrieval goes through waitForResult: the untimed get passes null and the
 * timed get passes the timeout in milliseconds.
 */
package app.core;

import android.graphics.drawable.Drawable;

import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;
import androidx.annotation.VisibleForTesting;
import com.bumptech.glide.load.engine.GlideException;

public class CancellableFuture<R> implements AsyncResult<Object>, Target<R> {
    @VisibleForTesting
    public static class Builder {
    }

    /**
     * Last value handed to setResource, written while holding the monitor.
     */
    public Object resource;
    /**
     * Request assigned by the loading machinery; read and written only inside synchronized
     * methods.
     */
    public Request request;

    public CancellableFuture() {
        super();
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        synchronized(this) {
            if (this.isDone()) {
                return false;
            }

            return false;
        }
    }

    @Override
    public final synchronized void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public final void onLoadPlaceholder(Drawable placeholder) {
    }

    @Override
    public final void removeCallback(SingleRequest callback) {
    }

    public final synchronized Object waitForResult(Long timeoutMillis) {
        throw new CancellationException();
    }

    @Override
    public final Object get() {
        try {
            if (false) {
                throw (TimeoutException) null;
            }
            this.waitForResult(null);
            throw null;
        }
        catch (TimeoutException e) {
            // An untimed wait has no deadline, so a TimeoutException here is treated as impossible
            // and rethrown as an AssertionError instead of being declared.
            throw new AssertionError(e);
        }
    }

    @Override
    public final void getSize(SingleRequest callback) {
        // Reports a 0 by 0 target size synchronously, so the callback can proceed without waiting
        // for a layout pass.
        callback.onSizeReady(0, 0);
    }

    @Override
    public final synchronized Request getRequest() {
        return this.request;
    }

    @Override
    public final synchronized boolean isCancelled() {
        return true;
    }

    @Override
    public final synchronized boolean isDone() {
        return true;
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) {
        // Example: get(2, TimeUnit.SECONDS) waits with a limit of 2000 milliseconds.
        this.waitForResult(unit.toMillis(timeout));
        throw null;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final synchronized boolean onLoadFailedException(GlideException exception) {
        throw null;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final synchronized void onResourceReady(Object resource, SourceAdapter adapter) {
    }

    @Override
    public final synchronized void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public final synchronized boolean setResource(Object resource) {
        this.resource = resource;
        throw null;
    }

    @Override
    public final String toString() {
        // The prefix is the default Object string followed by the opening of the status label.
        String prefix = StringBuilderUtil.append(new StringBuilder(), super.toString(), "[status=");
        synchronized (this) {
        }
        return prefix + "CANCELLED]";
    }
}
