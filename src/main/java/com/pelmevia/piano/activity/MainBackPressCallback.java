/*
 * Takes back presses for MainActivity through its OnBackPressedDispatcher and finds the player
 * through the playback controller's dependencies.
 */
package com.pelmevia.piano.activity;

import androidx.activity.OnBackPressedCallback;

import app.core.SheetPlayer;

/** Back press toggles playback while playing; otherwise disables itself and passes the press on. */
class MainBackPressCallback extends OnBackPressedCallback {
    public final MainActivity mainActivity;

    public MainBackPressCallback(MainActivity mainActivity) {
        super(true);
        this.mainActivity = mainActivity;
    }

    @Override
    public void handleOnBackPressed() {
        MainActivity mainActivity = this.mainActivity;
        WaterfallPresenter pbCtrl = mainActivity.playbackController;
        if (pbCtrl != null) {
            SheetPlayer player = pbCtrl.dependencies.player;
            if (player != null && player.playing) {
                player.togglePlayback();
                return;
            }
        }
        // The callback is disabled before re-dispatching, because a press dispatched while it is
        // still enabled could come straight back here. This class never enables it again, so later
        // presses pass it by unless other code turns it back on.
        setEnabled(false);
        mainActivity.getOnBackPressedDispatcher().onBackPressed();
    }
}
