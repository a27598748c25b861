/*
 * Stops the SheetPlayer held by the ActivityCallbackAdapter's helper when the playback-stopped
 * action arrives. Other actions are ignored, and the owner must be an ActivityCallbackAdapter or
 * the cast throws.
 */
package com.pelmevia.piano.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.SheetPlayer;

// Stops the player when a playback-stopped broadcast arrives
class PlaybackStoppedReceiver extends BroadcastReceiver {
    public final ActivityReceivers receivers;

    public PlaybackStoppedReceiver(ActivityReceivers receivers) {
        this.receivers = receivers;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the literal keeps an intent with no action from causing a null
        // pointer.
        if ("com.pelmevia.piano.PLAYBACK_STOPPED".equals(intent.getAction())) {
            SheetPlayer player = ((ActivityCallbackAdapter) receivers.owner).helper.player;
            if (player != null) {
                player.stop();
            }
        }
    }
}
