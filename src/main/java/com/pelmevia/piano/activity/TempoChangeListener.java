/*
 * Passes tempo changes from the key-repeat handler to the BpmAdjuster, and lets a resume request
 * toggle the player when one exists.
 */
package com.pelmevia.piano.activity;

import app.core.KeyRepeatHandler;
import app.core.SheetPlayer;

class TempoChangeListener implements KeyRepeatHandler.Listener {
    public final MainActivityComponents owner;

    public TempoChangeListener(MainActivityComponents owner) {
        this.owner = owner;
    }

    @Override
    public void onTempoChanged(double bpm) {
        owner.bpmAdjuster.adjustBpm(bpm);
    }

    public void onResumeRequested() {
        SheetPlayer player = owner.session.player;
        if (player != null) {
            player.togglePlayback();
        }
    }
}
