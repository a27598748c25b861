/*
 * Keeps registrations in a list in append order; getFactories matches them against a model class
 * and buildLoaders turns each matching factory into a loader, passing this registry so a factory
 * can build nested loaders from it. All three methods lock the same instance, and buildLoaders
 * re-enters that lock through getFactories.
 */
package app.core;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import androidx.core.util.Pools;
import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the model loader factories, and the Glide factory the loaders are built with.
 */
public class LoaderRegistryImpl extends MultiModelLoaderFactory {
    private final List<Entry> entries = new ArrayList<>();

    public LoaderRegistryImpl(Pools.Pool<List<Throwable>> throwableListPool) {
        super(throwableListPool);
    }

    public final synchronized void append(Class modelClass, Class dataClass, ModelLoaderFactory factory) {
        entries.add(new Entry(modelClass, dataClass, factory));
    }

    /**
     * The factories registered for the class or one of its supertypes, in registration order.
     */
    public final synchronized ArrayList getFactories(Class modelClass) {
        ArrayList factories = new ArrayList();
        for (Entry entry : entries) {
            // Matching uses isAssignableFrom, so a factory registered for Object or an interface
            // applies to every class below it; the same factory appended twice is returned twice,
            // and no match gives an empty list.
            if (entry.modelClass.isAssignableFrom(modelClass)) {
                factories.add(entry.factory);
            }
        }
        return factories;
    }

    /**
     * One loader from each factory registered for the class or one of its supertypes.
     */
    public final synchronized List buildLoaders(Class modelClass) {
        List loaders = new ArrayList();
        for (Object factory : getFactories(modelClass)) {
            // Each call builds fresh loaders rather than reusing earlier ones.
            loaders.add(((ModelLoaderFactory) factory).build(this));
        }
        return loaders;
    }

    /**
     * One registration: model class, data class and the factory of their loaders.
     */
    private static final class Entry {
        final Class modelClass;
        final Class dataClass;
        final ModelLoaderFactory factory;

        Entry(Class modelClass, Class dataClass, ModelLoaderFactory factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }
    }
}
