package app.core;

import com.bumptech.glide.Registry;
import java.util.List;

/**
 * Failures of the model loader registry.
 */
final class LoaderErrors {

    private LoaderErrors() {
    }

    /**
     * No registered loader can load a model.
     */
    public static class MissingLoaderException extends Registry.NoModelLoaderAvailableException {

        public MissingLoaderException(Object model) {
            super(model);
        }

        public MissingLoaderException(Object model, List loaders) {
            super(model, loaders);
        }
    }
}
