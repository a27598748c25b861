/*
 * Glide model loader that passes any model straight through as its own data, so a model object can
 * be loaded without fetching anything. The Factory returns one shared loader, and each load gets
 * an ObjectDataFetcher that delivers the model at once, with an ObjectKey for caching.
 */
package app.core;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

public class ObjectModelLoader<Model> implements ModelLoader<Model, Model> {
    /**
     * One stateless instance serves every model type, which is why the raw type is used.
     */
    public static final ObjectModelLoader INSTANCE = new ObjectModelLoader<>();


    public static class Factory<Model> implements ModelLoaderFactory<Model, Model> {
        public static final Factory INSTANCE = new Factory<>();

        @Override
        public final ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
            return ObjectModelLoader.INSTANCE;
        }

        @Override
        public final void teardown() {
        }
    }

    public static class ObjectDataFetcher<Model> implements DataFetcher<Model> {
        public final Model model;

        public ObjectDataFetcher(Model model) {
            this.model = model;
        }

        @Override
        public final void cancel() {
        }

        @Override
        public final void cleanup() {
        }

        @Override
        public final java.lang.Class getDataClass() {
            // Uses the model's runtime class, so the model must not be null.
            return this.model.getClass();
        }

        @Override
        public final DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public final void loadData(Priority priority, DataFetcher.DataCallback<? super Model> dataCallback) {
            // The callback fires synchronously on the calling thread, which leaves nothing for
            // cancel or cleanup to do.
            dataCallback.onDataReady(this.model);
        }
    }

    public ObjectModelLoader() {
    }

    @Override // com.bumptech.glide.load.model.ModelLoader
    public final boolean handles(Model model) {
        // Accepts every model unconditionally.
        return true;
    }

    @Override // com.bumptech.glide.load.model.ModelLoader
    public final ModelLoader.LoadData buildLoadData(Model model, int width, int height, Options options) {
        // ObjectKey compares by the model's equals and hashCode, so equal models share cache
        // entries.
        return new ModelLoader.LoadData<>(new ObjectKey(model), new ObjectDataFetcher<>(model));
    }
}
