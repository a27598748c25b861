package app.core;

import com.bumptech.glide.util.GlideSuppliers;

/**
 * Suppliers whose value is made once, on first use, through Glide's memoizing supplier.
 */
public final class LazySuppliers {

    /**
     * Supplies one value.
     */
    public interface LazySupplier extends GlideSuppliers.GlideSupplier<Object> {
    }

    private LazySuppliers() {
    }

    public static LazySupplier memoize(LazySupplier supplier) {
        GlideSuppliers.GlideSupplier<Object> memoized = GlideSuppliers.memorize(supplier);
        return memoized::get;
    }
}
