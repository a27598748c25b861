/*
 * Handles the BPM-reset broadcast by putting playback back at normal speed and making the song's
 * first tempo the new base BPM. It then refreshes the BPM label and button state through
 * BpmController.
 */
package com.pelmevia.piano.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.BpmController;

// Resets playback speed and tempo to the song's first tempo
class BpmResetReceiver extends BroadcastReceiver {
    public final ActivityReceivers receivers;

    public BpmResetReceiver(ActivityReceivers receivers) {
        this.receivers = receivers;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.pelmevia.piano.BPM_RESET".equals(intent.getAction())) {
            // The controller is reached by casting the owner to ActivityCallbackAdapter. Nothing
            // happens unless the controller, its waterfall view and its player all exist.
            BpmController bpm = ((ActivityCallbackAdapter) receivers.owner).helper.bpmController;
            if (bpm != null && bpm.waterfallView != null && bpm.player != null) {
                double resetMultiplier = 1.0;
                bpm.player.setSpeed(resetMultiplier);
                double bpmValue = bpm.waterfallView.getFirstTempoBpm();
                bpm.baseBpm = bpmValue;
                bpm.waterfallView.setPlaybackBpm(bpmValue);
                bpm.updateBpmText();
                bpm.updateButtonState();
            }
        }
    }
}
