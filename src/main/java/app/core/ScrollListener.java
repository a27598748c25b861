/*
 * Receives scroll state updates, plus notifications when scrolling starts and stops.
 */
package app.core;

import app.core.AutoScrollListener.ScrollState;

public interface ScrollListener {
    void onScroll(ScrollState state);

    void onStart();

    void onStop();
}
