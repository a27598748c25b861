/*
 * Reacts to player events. A finished playback calls updateButtonColor(false), the same call used
 * when fingering is hidden. A pause resets the metronome state if there is a metronome.
 */
package com.pelmevia.piano.activity;

import app.core.MetronomeController;
import app.core.SheetPlayer;

class PlaybackListener implements SheetPlayer.Listener {
    public final MainActivityComponents owner;

    public PlaybackListener(MainActivityComponents owner) {
        this.owner = owner;
    }

    @Override
    public void onPlaybackFinished() {
        owner.buttonColorUpdater.updateButtonColor(false);
    }

    @Override
    public void onPlaybackPaused() {
        MetronomeController metronome = owner.session.metronome;
        if (metronome != null) {
            metronome.resetState();
        }
    }
}
