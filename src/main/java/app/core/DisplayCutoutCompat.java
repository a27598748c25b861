/*
 * Wraps a platform DisplayCutout, which may be null, in a value object, and groups static helpers
 * for each API level that build cutouts or read their safe insets, bounding rects and waterfall
 * insets. The nested helper classes hold no state, and each method forwards straight to the
 * matching DisplayCutout constructor or getter, so callers must check the device's SDK level
 * before calling them. Equality, hashing and the string form all delegate to the wrapped cutout.
 */
package app.core;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;

import java.util.List;
import java.util.Objects;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;
import androidx.core.util.ObjectsCompat;

public final class DisplayCutoutCompat {
    /**
     * May be null; two wrappers that both hold null are equal and hash alike.
     */
    public final DisplayCutout cutout;

    /**
     * DoNotInline keeps each newer-API call inside its own small method, so callers on older
     * releases never reference those members directly.
     */
    @RequiresApi
    public static class BoundingRectsApi28 {
        @DoNotInline
        public static DisplayCutout create(Rect safetyInset, List<Rect> boundingRects) {
            return new DisplayCutout(safetyInset, boundingRects);
        }

        @DoNotInline
        public static List<Rect> getBoundingRects(DisplayCutout displayCutout) {
            return displayCutout.getBoundingRects();
        }

        @DoNotInline
        public static int getSafeInsetBottom(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetBottom();
        }

        @DoNotInline
        public static int getSafeInsetLeft(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetLeft();
        }

        @DoNotInline
        public static int getSafeInsetRight(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetRight();
        }

        @DoNotInline
        public static int getSafeInsetTop(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetTop();
        }
    }

    @RequiresApi
    public static class ConstructorApi29 {
        @DoNotInline
        public static DisplayCutout create(Insets safetyInset, Rect boundLeft, Rect boundTop, Rect boundRight, Rect boundBottom) {
            return new DisplayCutout(safetyInset, boundLeft, boundTop, boundRight, boundBottom);
        }
    }

    @RequiresApi
    public static class WaterfallApi30 {
        /**
         * The extra waterfallInsets argument is the only difference from the ConstructorApi29
         * factory.
         */
        @DoNotInline
        public static DisplayCutout create(Insets safetyInset, Rect boundLeft, Rect boundTop, Rect boundRight, Rect boundBottom, Insets waterfallInsets) {
            return new DisplayCutout(safetyInset, boundLeft, boundTop, boundRight, boundBottom, waterfallInsets);
        }

        @DoNotInline
        public static Insets getWaterfallInsets(DisplayCutout displayCutout) {
            return displayCutout.getWaterfallInsets();
        }
    }

    public DisplayCutoutCompat(DisplayCutout displayCutout) {
        this.cutout = displayCutout;
    }

    /**
     * Equal only to an object of exactly this class whose cutout matches, compared null-safely
     * through ObjectsCompat.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return ObjectsCompat.equals(this.cutout, ((DisplayCutoutCompat) obj).cutout);
    }

    public final int hashCode() {
        // A null cutout hashes to 0.
        return Objects.hashCode(this.cutout);
    }

    public final String toString() {
        // With no cutout this prints "DisplayCutoutCompat{null}".
        return "DisplayCutoutCompat{" + this.cutout + "}";
    }
}
