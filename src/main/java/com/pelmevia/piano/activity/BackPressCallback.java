/*
 * Forwards every system back press to SongsActivity.handleBackPressed; the callback starts
 * enabled, so it intercepts back until disabled.
 */
package com.pelmevia.piano.activity;

import androidx.activity.OnBackPressedCallback;

class BackPressCallback extends OnBackPressedCallback {
    public final SongsActivity activity;

    public BackPressCallback(SongsActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        this.activity.handleBackPressed();
    }
}
