package com.pelmevia.piano.activity;

import core.BackPressHandler;
import core.CallbackReference;
import core.NoArgCallback;
import app.core.SheetPlayer;

/** Back press toggles playback while playing; otherwise disables itself and passes the press on. */
class MainBackPressCallback extends BackPressHandler {
    public final MainActivity mainActivity;

    public MainBackPressCallback(MainActivity mainActivity) {
        super(true);
        this.mainActivity = mainActivity;
    }

    @Override
    public void handleBackPressed() {
        MainActivity mainActivity = this.mainActivity;
        WaterfallPresenter pbCtrl = mainActivity.playbackController;
        if (pbCtrl != null) {
            SheetPlayer player = pbCtrl.session.player;
            // While a song is playing, back only toggles playback, and the press goes no further.
            if (player != null && player.playing) {
                player.togglePlayback();
                return;
            }
        }
        // Disable and notify listeners before dispatching, so dispatchBack below does not route
        // the press back into this handler.
        enabled = false;
        NoArgCallback callback = this.enabledChangedCallback;
        if (callback != null) {
            ((CallbackReference) callback).invoke();
        }
        mainActivity.getBackDispatcher().dispatchBack();
    }
}
