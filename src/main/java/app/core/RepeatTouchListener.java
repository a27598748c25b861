/*
 * Runs the action on touch-down and schedules itself on the main handler every 150 ms. Up or
 * cancel removes the pending post, which ends the chain.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.pelmevia.piano.activity.MainActivityInitializer;

/** Runs the action when the button is touched and again every 150 ms while it is held. */
public class RepeatTouchListener implements View.OnTouchListener, Runnable {
    private static final long REPEAT_MS = 150L;
    public final MainActivityInitializer init;
    public final Runnable action;
    public final View view;

    public RepeatTouchListener(MainActivityInitializer init, Runnable action, View view) {
        this.init = init;
        this.action = action;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setPressed(true);
                // Acts at once, then run queues the first repeat.
                run();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                // Drops the queued repeat; since each run queues the next one, this ends the
                // chain.
                init.mainHandler.removeCallbacks(this);
                return true;
            default:
                // Moves are consumed too, so the gesture stays here and the up or cancel event
                // arrives. A move, even off the button, does not stop the repeat.
                return true;
        }
    }

    @Override
    public void run() {
        action.run();
        // Each run schedules the next one, so a hold of 450 ms after the first run fires about
        // three more times.
        init.mainHandler.postDelayed(this, REPEAT_MS);
    }
}
