/*
 * Turns scroll events from WaterfallTouchHandler into actions on the view's gesture controller. A
 * horizontal scroll sets the playback direction on the engine, and a vertical scroll goes to the
 * swipe callback. Both are skipped when the target is null.
 */
package com.pelmevia.piano.core.view;

import app.core.PlaybackEngine;
import app.core.WaterfallTouchHandler;

class WaterfallScrollAdapter implements WaterfallTouchHandler.ScrollListener {
    public final WaterfallView view;

    public WaterfallScrollAdapter(WaterfallView view) {
        this.view = view;
    }

    @Override
    public final void onScrollX(float f) {
        // Reads the engine through view.gestureController, so the controller must be set on the
        // view before scroll events arrive.
        PlaybackEngine engine = this.view.gestureController.engine;
        if (engine != null) {
            // Only the sign of f is used: 12.5 gives speed 1.0, while -3 gives -1.0. Zero also
            // gives -1.0, since it is not greater than 0.
            engine.setSpeed(f > 0.0f ? 1.0 : -1.0);
        }
    }

    @Override
    public final void onScrollY(float f) {
        WaterfallScrollController.ScrollCallback callback = this.view.gestureController.callback;
        // The callback is assigned after construction and may still be null, in which case the
        // swipe is dropped.
        if (callback != null) {
            callback.onSwipe(f);
        }
    }
}
