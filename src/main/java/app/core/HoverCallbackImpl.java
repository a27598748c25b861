/*
 * Adds wheel scrolling to the touch callback, forwarding each scroll axis to the handler's scroll
 * listener.
 */
package app.core;

/**
 * Mouse presses work as touches; the mouse wheel scrolls the waterfall.
 */
public final class HoverCallbackImpl extends TouchCallbackImpl implements HoverState.HoverStateCallback {

    public HoverCallbackImpl(WaterfallTouchHandler handler) {
        super(handler);
    }

    public void onScroll(float horizontal, float vertical) {
        WaterfallTouchHandler.ScrollListener listener = handler.scrollListener;
        if (listener == null) return;
        // Each axis is sent only when non-zero, so a purely vertical wheel turn never calls
        // onScrollX; with no listener the scroll is dropped.
        if (horizontal != 0f) listener.onScrollX(horizontal);
        if (vertical != 0f) listener.onScrollY(vertical);
    }
}
