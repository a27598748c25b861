/*
 * Resets the BpmController when a touch on the view ends or is cancelled.
 */
package com.pelmevia.piano.activity;

import android.view.MotionEvent;
import android.view.View;

import app.core.BpmController;

class TouchReleaseListener implements View.OnTouchListener {
    public final BpmController handler;

    public TouchReleaseListener(BpmController controller) {
        handler = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.reset();
        }
        // Returning false leaves the event unconsumed, so the view's own press and click handling
        // still runs.
        return false;
    }

}
