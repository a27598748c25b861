/*
 * Reports a WaterfallView's width and height to WaterfallScrollController through
 * ScrollMetricsProvider. It reads them live on each call, so they are 0 until the view has been
 * laid out.
 */
package com.pelmevia.piano.core.view;

class WaterfallSizeProvider implements WaterfallScrollController.ScrollMetricsProvider {
    public final WaterfallView view;

    public WaterfallSizeProvider(WaterfallView view) {
        this.view = view;
    }

    @Override
    public final int getWidth() {
        return this.view.getWidth();
    }

    @Override
    public final int getHeight() {
        return this.view.getHeight();
    }
}
