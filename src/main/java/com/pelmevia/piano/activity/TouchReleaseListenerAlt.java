package com.pelmevia.piano.activity;

import android.view.MotionEvent;
import android.view.View;

import app.core.BpmController;

/**
 * Same behaviour as TouchReleaseListener: reset on UP or CANCEL.
 */
class TouchReleaseListenerAlt implements View.OnTouchListener {
    public final BpmController handler;

    public TouchReleaseListenerAlt(BpmController controller) {
        handler = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.reset();
        }
        // false keeps the view's own touch handling active.
        return false;
    }
}
