/*
 * Takes a SingleRequest for the size lookup and its removal, a ready resource with the
 * SourceAdapter to apply, a GlideException on failure, and a resource to set directly.
 */
package app.core;

import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Load target that also reports the resource and failure of its request.
 */
public interface Target<R> {

    void getSize(SingleRequest callback);

    void removeCallback(SingleRequest callback);

    void onResourceReady(Object resource, SourceAdapter adapter);

    boolean onLoadFailedException(GlideException exception);

    boolean setResource(Object resource);
}
