package app.core;

/**
 * Glide factory of model loaders from T to Y.
 */
public interface ModelLoaderFactory<T, Y> extends com.bumptech.glide.load.model.ModelLoaderFactory<T, Y> {
}
