package app.core;

import android.animation.AnimatorListenerAdapter;

/**
 * Keeps the bounds state it was built with and overrides no adapter callback.
 */
class ViewBoundsListener extends AnimatorListenerAdapter {
    private BoundsTransition.ViewBoundsState mViewBounds;

    public ViewBoundsListener(BoundsTransition.ViewBoundsState viewBounds) {
        mViewBounds = viewBounds;
    }
}
