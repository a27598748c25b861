/*
 * Deprecated base target for image loads that remembers the request assigned to it. It leaves each
 * load and lifecycle callback empty for subclasses to override, except onStart, which is final.
 */
package app.core;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.Request;

@Deprecated
public abstract class DrawableTarget<Z> implements ResultHolder<Z> {
    /**
     * Starts null; set by setRequest and returned unchanged by getRequest.
     */
    public Request request;

    public DrawableTarget() {
        super();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onLoadPlaceholder(Drawable placeholder) {
    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public Request getRequest() {
        return this.request;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

}
