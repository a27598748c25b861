/*
 * Runs as a main-thread loop that posts itself again. startTimer posts it once, and each run posts
 * it again 16 ms later. It ends when stopTimer clears the flag and removes queued posts, or when
 * the clock stops timing, which also sends onIdle.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks about 60 times a second on the main thread while playback runs; each tick goes to the
 * listener, and advance redraws the view for the clock's new time.
 */
public class PlaybackTimer implements Runnable {
    /**
     * 16 ms per tick gives about 62 ticks a second.
     */
    private static final long FRAME_MILLIS = 16L;

    private final PlaybackStateManager clock;
    private final PlaybackController.PlaybackView view;
    /**
     * Bound to the main looper, so every run and callback executes on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerListener listener;
    private boolean running = false;

    public interface TimerListener {
        void onTick();

        void onReset();

        void onIdle();
    }

    public PlaybackTimer(PlaybackStateManager clock, PlaybackController.PlaybackView view) {
        this.clock = clock;
        this.view = view;
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public void startTimer() {
        // Guarded so a second start does not queue a second chain of posts, which would double the
        // tick rate.
        if (!running) {
            running = true;
            handler.post(this);
        }
    }

    public void stopTimer() {
        running = false;
        // Removes a post that is already queued, so no tick follows a stop.
        handler.removeCallbacks(this);
    }

    public void pauseTimer() {
        stopTimer();
        if (listener != null) listener.onIdle();
    }

    public void advance() {
        view.invalidate();
    }

    @Override
    public void run() {
        // Covers a run already taken from the queue before stopTimer cleared the flag.
        if (!running) return;
        if (!clock.isTiming()) {
            pauseTimer();
            return;
        }
        if (listener != null) listener.onTick();
        // Checked again because onTick may have called stopTimer; without the check the loop would
        // restart itself.
        if (running) handler.postDelayed(this, FRAME_MILLIS);
    }
}
