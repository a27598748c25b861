/*
 * Back-press callback whose constructor flag becomes the OnBackPressedCallback enabled state; it
 * takes back presses only while enabled.
 */
package com.pelmevia.piano.activity;

import androidx.activity.OnBackPressedCallback;

class FlagStateTask extends OnBackPressedCallback {
    /**
     * Back presses are swallowed here.
     */
    @Override
    public final void handleOnBackPressed() {}

    public FlagStateTask(boolean initialValue) {
        super(initialValue);
    }
}
