/*
 * Wraps a Glide resource and forwards every call to it. Class, value and size are therefore the
 * wrapped resource's, and recycling the wrapper recycles the wrapped resource.
 */
package app.core;

import com.bumptech.glide.load.engine.Resource;

/**
 * Resource made by a decoder.
 */
public class DecodedResource<Z> implements Resource<Z> {
    public final Resource<Z> resource;

    public DecodedResource(Resource<Z> resource) {
        this.resource = resource;
    }

    @Override
    public Class<Z> getResourceClass() {
        return resource.getResourceClass();
    }

    @Override
    public Z get() {
        return resource.get();
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public void recycle() {
        resource.recycle();
    }
}
