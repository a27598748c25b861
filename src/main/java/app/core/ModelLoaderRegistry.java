/*
 * Keeps model-loader factories keyed by model and data class, and hands out the loaders that
 * accept a given model object. register appends to the underlying registry and empties the
 * per-class cache, so the next lookup rebuilds its list. getLoadersForModel builds and caches an
 * unmodifiable loader list per model class under the instance lock, then filters it outside the
 * lock by each loader's handles check, throwing when nothing is registered or nothing accepts the
 * model.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import androidx.core.util.Pools;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class ModelLoaderRegistry {
    public final LoaderCache loaderCache;
    public final LoaderRegistryImpl registry;

    public ModelLoaderRegistry(Pools.Pool<List<Throwable>> loaderFactoryHolder) {
        LoaderRegistryImpl loaderRegistryImpl = new LoaderRegistryImpl(loaderFactoryHolder);
        this.loaderCache = new LoaderCache();
        this.registry = loaderRegistryImpl;
    }

    public final synchronized void register(Class modelClass, Class dataClass, ModelLoaderFactory factory) {
        this.registry.append(modelClass, dataClass, factory);
        // Clearing after every append keeps a cached list from missing the new factory; each class
        // rebuilds its list on its next lookup.
        this.loaderCache.entries.clear();
    }

    public final synchronized ArrayList getFactories(Class cls) {
        return this.registry.getFactories(cls);
    }

    public final List getLoadersForModel(Object model) {
        List list;
        Class modelClass = model.getClass();
        synchronized (this) {
            LoaderCache.CachedLoaders cachedLoaders = (LoaderCache.CachedLoaders) this.loaderCache.entries.get(modelClass);
            list = cachedLoaders == null ? null : cachedLoaders.loaders;
            if (list == null) {
                list = Collections.unmodifiableList(this.registry.buildLoaders(modelClass));
                // The miss and the put happen under one lock, so a previous entry for this class
                // is treated as a broken invariant and throws.
                if (((LoaderCache.CachedLoaders) this.loaderCache.entries.put(
                        modelClass, new LoaderCache.CachedLoaders(list))) != null) {
                    throw new IllegalStateException("Already cached loaders for model: " + modelClass);
                }
            }
        }
        if (list.isEmpty()) {
            throw new Registry.NoModelLoaderAvailableException(model);
        }
        int size = list.size();
        // The result list is allocated only at the first match, sized to the loaders left; e.g.
        // five loaders whose first match is at index 2 allocate room for 3.
        List filtered = Collections.EMPTY_LIST;
        boolean first = true;
        for (int i = 0; i < size; i++) {
            ModelLoader modelLoader = (ModelLoader) list.get(i);
            if (modelLoader.handles(model)) {
                if (first) {
                    filtered = new ArrayList(size - i);
                    first = false;
                }
                filtered.add(modelLoader);
            }
        }
        if (filtered.isEmpty()) {
            throw new Registry.NoModelLoaderAvailableException(model, list);
        }
        return filtered;
    }

    public static class LoaderCache {
        public final HashMap entries = new HashMap();

        public static class CachedLoaders<Model> {
            public final List loaders;

            public CachedLoaders(List list) {
                this.loaders = list;
            }
        }
    }
}
