/*
 * Drawable request key whose equality also requires a DrawableKey; every instance shares the hash
 * code of RejectingListener.ADAPTER_INSTANCE.
 */
package app.core;

import android.graphics.drawable.Drawable;

public final class DrawableKey extends RequestBuilderBase<DrawableKey, Drawable> {
    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof DrawableKey) && super.equals(obj);
    }

    @Override
    public final int hashCode() {
        return RejectingListener.ADAPTER_INSTANCE.hashCode();
    }
}
