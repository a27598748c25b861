/*
 * Works through BpmController's pending flag, pendingTask and handler: a long press sets the flag
 * and posts this task, and run reposts itself as long as the flag stays true.
 */
package app.core;

import android.view.View;

/**
 * Holding BPM - (direction 0) or + (direction 1) repeats the one-BPM step every 100 ms until the
 * touch ends and BpmController.reset() drops the pending step.
 */
public class ButtonLongClickListener implements View.OnLongClickListener, Runnable {
    private static final long REPEAT_MS = 100L;
    public final BpmController controller;
    public final int direction;

    public ButtonLongClickListener(BpmController controller, int direction) {
        this.controller = controller;
        this.direction = direction;
    }

    @Override
    public boolean onLongClick(View view) {
        controller.pending = true;
        controller.pendingTask = this;
        controller.handler.post(this);
        // Returning true consumes the long click, so no ordinary click follows when the finger
        // lifts.
        return true;
    }

    @Override
    public void run() {
        // Once pending is cleared, the next run exits here, so a queued post stops the loop
        // instead of adding a step.
        if (!controller.pending) return;
        controller.adjustBpm(direction == 0 ? -1.0 : 1.0);
        controller.handler.postDelayed(this, REPEAT_MS);
    }
}
