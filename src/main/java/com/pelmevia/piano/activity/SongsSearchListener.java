/*
 * Stores SongsActivity for the search manager as its ActivityProvider and declares nothing else.
 */
package com.pelmevia.piano.activity;

class SongsSearchListener implements SongsSearchManager.ActivityProvider {
    public final SongsActivity activity;

    public SongsSearchListener(SongsActivity activity) {
        this.activity = activity;
    }
}
