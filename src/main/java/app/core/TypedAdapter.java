package app.core;

import com.bumptech.glide.load.model.FileLoader;

/**
 * Glide loader that opens files as T.
 */
public class TypedAdapter<T> extends FileLoader<T> {

    public TypedAdapter(FileLoader.FileOpener<T> opener) {
        super(opener);
    }

    /**
     * Base of factories of these loaders; it declares no members.
     */
    public static class Factory {
    }
}
