/*
 * Extends Glide's LifecycleListener, so a holder hears lifecycle events as well as its request's
 * load results.
 */
package app.core;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;

/**
 * Receives the load callbacks of one request and holds that request.
 */
public interface ResultHolder<R> extends LifecycleListener {

    void onLoadFailed(Drawable errorDrawable);

    /**
     * Optional; holders that show no placeholder leave it empty.
     */
    default void onLoadPlaceholder(Drawable placeholder) {
    }

    void onLoadCleared(Drawable placeholder);

    /**
     * setRequest and getRequest must store and return the same request.
     */
    void setRequest(Request request);

    Request getRequest();
}
