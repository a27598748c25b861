package app.core;

import androidx.core.util.Pools;
import java.util.List;

/**
 * Configuration types of the model loader registry.
 */
final class LoaderConfigs {

    private LoaderConfigs() {
    }

    /**
     * Pool of the lists that collect the failures of a load.
     */
    public interface LoaderFactoryConfig extends Pools.Pool<List<Throwable>> {
    }
}
