/*
 * Copies a paint's settings into a new Paint and changes only its anti-aliasing. The base paint is
 * left as it was.
 */
package app.core;

import android.graphics.Paint;

/**
 * Makes a paint from another one.
 */
public final class PaintHelper {
    private PaintHelper() {
    }

    public static Paint derive(Paint base, boolean antiAlias) {
        Paint paint = new Paint(base);
        paint.setAntiAlias(antiAlias);
        return paint;
    }
}
