package com.pelmevia.piano.activity;

import app.core.BackPressHandler;

class BackPressCallback extends BackPressHandler {
    public final SongsActivity activity;

    public BackPressCallback(SongsActivity activity2) {
        // Created enabled, so back presses reach the activity from the start.
        super(true);
        this.activity = activity2;
    }

    @Override
    public final void handleBackPress() {
        this.activity.handleBackPressed();
    }
}
