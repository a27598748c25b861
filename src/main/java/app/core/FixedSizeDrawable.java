/*
 * Wraps a Drawable through DelegatingDrawable and reports the width and height given at
 * construction as its intrinsic size, whatever the wrapped drawable reports.
 */
package app.core;

import android.graphics.drawable.Drawable;
import androidx.annotation.RestrictTo;

/**
 * 包装现有的Drawable，并强制设置一个固定的尺寸。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class FixedSizeDrawable extends DelegatingDrawable {

    public final int width;
    public final int height;

    public FixedSizeDrawable(Drawable drawable, int width, int height) {
        super(drawable);
        this.width = width;
        this.height = height;
    }

    @Override
    public final int getIntrinsicWidth() {
        return width;
    }

    @Override
    public final int getIntrinsicHeight() {
        return height;
    }
}
