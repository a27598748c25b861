package app.core;

import android.content.Context;

import java.security.MessageDigest;

import app.core.aw1;
import app.core.rj2;

public class Transformation2<T> implements rj2<T> {

    /**
     * Every member throws NullPointerException, except equals, which returns false for other
     * types.
     */
    @Override
    public final void a(MessageDigest digest) {
        throw null;
    }

    @Override
    public final aw1 b(Context context, aw1 resource, int outWidth, int outHeight) {
        throw null;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Transformation2) {
            throw null;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
