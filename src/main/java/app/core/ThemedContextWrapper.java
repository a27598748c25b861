package app.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * Built with a null base context; the overrides below never consult it.
 */
@ConfigAnnotation
public class ThemedContextWrapper extends ContextWrapper {
    public static final Object EMPTY_HOLDER = null;

    protected ThemedContextWrapper() {
        super(null);
    }

    /**
     * Contexts that are this wrapper, or whose resources are FallbackDrawableResources or
     * ThemedResources, skip the body entirely.
     */
    public static void checkResourcesWrapped(Context context) {
        if ((!(context instanceof ThemedContextWrapper)) && (!(context.getResources() instanceof FallbackDrawableResources)) && (!(context.getResources() instanceof ThemedResources))) {
            int id = ThemedResources.legacyId;
        }
    }

    @Override  // android.content.ContextWrapper
    public final AssetManager getAssets() {
        throw null;
    }

    @Override  // android.content.ContextWrapper
    public final Resources getResources() {
        return null;
    }
}
