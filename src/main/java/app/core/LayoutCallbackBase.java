package app.core;

import androidx.core.view.NestedScrollingParent2;

/**
 * Nested-scrolling parent that hears of scrolls and flings of a child.
 */
public interface LayoutCallbackBase extends NestedScrollingParent2 {
}
