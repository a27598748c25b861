package app.core;

import com.bumptech.glide.load.engine.Resource;

/**
 * Glide resource of Z.
 */
public interface LoadedResource<Z> extends Resource<Z> {
}
