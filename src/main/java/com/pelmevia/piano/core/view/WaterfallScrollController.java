package com.pelmevia.piano.core.view;

import app.core.KeyboardLayout;
import app.core.PlaybackEngine;
import app.core.WaterfallTouchHandler;

public class WaterfallScrollController {
    public ScrollCallback callback;
    public final WaterfallTouchHandler gestureDetector;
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

        // The touch handling calls the gestures by these names.
        default void onScrollX(float f) {
            onSeekDrag(f);
        }

        default void onScrollY(float f) {
            onSwipe(f);
        }

        default void scrollY(float f) {
            onSwipe(f);
        }

        default void onDoubleTap() {
            onTap();
        }
    }

    public interface ScrollMetricsProvider {
        int getHeight();

        int getWidth();
    }

    public WaterfallScrollController(PlaybackEngine engine2, KeyboardLayout timeline2, WaterfallTouchHandler gestureHandler, ScrollMetricsProvider metricsProvider2) {
        this.engine = engine2;
        this.timeline = timeline2;
        this.gestureDetector = gestureHandler;
        this.metricsProvider = metricsProvider2;
    }
}
