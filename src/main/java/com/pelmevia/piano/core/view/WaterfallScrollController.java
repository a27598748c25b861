/*
 * Keeps the waterfall's gesture state (scroll offsets, dragging and flinging flags, last event
 * time) together with the engine, layout, touch handler and size source that gesture handling
 * needs. Callers are told about seeks, swipes and taps through ScrollCallback. View size is read
 * through ScrollMetricsProvider rather than from a view directly. The flags start false and
 * lastTime starts at 0; only callback among the collaborators can be changed after construction.
 */
package com.pelmevia.piano.core.view;

import app.core.KeyboardLayout;
import app.core.PlaybackEngine;
import app.core.WaterfallTouchHandler;

public class WaterfallScrollController {
    /**
     * Not final and not set by the constructor, so it stays null until assigned;
     * WaterfallScrollAdapter checks for null before calling it.
     */
    public ScrollCallback callback;
    public final WaterfallTouchHandler touchHandler;
    public final ScrollMetricsProvider metricsProvider;
    public float scrollX;
    public float scrollY;
    public boolean dragging = false;
    public boolean flinging = false;
    public long lastTime = 0;
    public final PlaybackEngine engine;
    public final KeyboardLayout timeline;

    public interface ScrollCallback {
        void onSeekDrag(float f);

        void onSwipe(float f);

        void onTap();
    }

    /**
     * Supplies the current width and height in pixels; WaterfallSizeProvider answers from a
     * WaterfallView.
     */
    public interface ScrollMetricsProvider {
        int getHeight();

        int getWidth();
    }

    public WaterfallScrollController(PlaybackEngine engine, KeyboardLayout timeline, WaterfallTouchHandler touchHandler, ScrollMetricsProvider metricsProvider) {
        this.engine = engine;
        this.timeline = timeline;
        this.touchHandler = touchHandler;
        this.metricsProvider = metricsProvider;
    }
}
