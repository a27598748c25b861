/*
 * Maps song time to waterfall pixels at the view's fall speed and moves the shared playback clock
 * on seeks. scrollY is kept here, apart from the clock: updateScroll stores it and redraws, while
 * the reset methods only zero it.
 */
package app.core;

/**
 * Converts between the playback clock and the waterfall's scroll in pixels. The clock is the song
 * time at the top edge of the view; setScrollTime moves it.
 */
public class ScrollController {
    private final PlaybackController.PlaybackView view;
    private final PlaybackStateManager clock;
    /** Pixels the waterfall has scrolled. */
    private long scrollY = 0L;

    public interface TouchCallback {
    }

    public interface HoverCallback {
    }

    public interface ScrollCallback {
    }

    public ScrollController(PlaybackController.PlaybackView view, PlaybackStateManager clock) {
        this.view = view;
        this.clock = clock;
    }

    /**
     * Milliseconds times pixels per second, divided by 1000: 2500 ms at 200 px/s gives 500 px.
     */
    public float computeOffset(float elapsedMillis) {
        return elapsedMillis * view.getFallSpeed() / 1000f;
    }

    public long computeScrollPosition(long timeMillis) {
        // The cast cuts off the fraction, toward zero.
        return (long) computeOffset(timeMillis);
    }

    public void resetScroll() {
        scrollY = 0L;
    }

    public void stopScroll() {
        clock.setPosition(clock.getCurrentPosition());
    }

    public void clearScroll() {
        resetScroll();
    }

    public void applyScroll(long y) {
        scrollY = y;
    }

    /**
     * applyScroll alone stores the value without a redraw.
     */
    public void updateScroll(long y) {
        applyScroll(y);
        view.invalidate();
    }

    /** A running clock keeps running from the new time; a stopped one holds it. */
    public void setScrollTime(long timeMillis) {
        if (clock.isTiming()) {
            // Moves the start back so that wall time minus start equals timeMillis: at a wall time
            // of 10000 ms, a seek to 4000 sets the start to 6000.
            clock.setStartTime(System.currentTimeMillis() - timeMillis);
        }
        clock.setPosition(timeMillis);
    }
}
