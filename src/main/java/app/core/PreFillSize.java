/*
 * Value-style class whose equals and toString do not read any per-instance state: every
 * PreFillSize equals every other, and toString always prints zero sizes and a null config. The
 * static block only reads the RGB_565 constant.
 */
package app.core;

import android.graphics.Bitmap;

public final class PreFillSize {

    static {
        Bitmap.Config config = Bitmap.Config.RGB_565;
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances compare equal. null and objects of other types give false, because
        // instanceof is false for them.
        return o instanceof PreFillSize;
    }

    @Override
    public int hashCode() {
        throw null;
    }

    @Override
    public String toString() {
        return "PreFillSize{" +
                "width=" + 0 +
                ", height=" + 0 +
                ", config=" + null +
                ", weight=" + 0 +
                '}';
    }

    public static class SpecBuilder {

    }
}
