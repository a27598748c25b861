/*
 * Holds a single waterfall view and implements the keyboard key, scroll-controller touch, hover
 * and scroll, and dependency callback interfaces for it.
 */
package app.core;

import com.pelmevia.piano.core.view.WaterfallDependencies;
import com.pelmevia.piano.core.view.WaterfallView;

public final class WaterfallListener implements KeyboardController.KeyCallback, KeyboardController.KeyListener, ScrollController.TouchCallback, ScrollController.HoverCallback, ScrollController.ScrollCallback, WaterfallDependencies.DependencyListener {
    public final WaterfallView view;

    public WaterfallListener(WaterfallView view) {
        super();
        this.view = view;
    }
}
