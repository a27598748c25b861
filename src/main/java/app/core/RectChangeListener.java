package app.core;

import android.graphics.Rect;

/**
 * Every call throws NullPointerException, whatever rect is passed.
 */
class RectChangeListener implements androidx.appcompat.widget.ab.a {
    @Override
    public final void a(Rect rect) {
        throw null;
    }
}
