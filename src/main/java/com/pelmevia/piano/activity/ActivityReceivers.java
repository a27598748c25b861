/*
 * Builds the two broadcast receivers for the main screen, and each keeps a back-reference to this
 * object. When a matching broadcast arrives, both cast owner to ActivityCallbackAdapter, so any
 * other ReceiverOwner makes them throw ClassCastException.
 */
package com.pelmevia.piano.activity;

import android.content.BroadcastReceiver;

/**
 * Broadcast receivers for MainActivity.
 * Handles playback stop and BPM reset.
 */
public class ActivityReceivers {

    public interface ReceiverOwner {
    }

    public final MainActivity mainActivity;
    public final ReceiverOwner owner;

    // Handlers
    public final BroadcastReceiver
            playbackStoppedReceiver,
            bpmResetReceiver;

    public ActivityReceivers(MainActivity mainActivity, ReceiverOwner owner) {
        this.mainActivity = mainActivity;
        this.owner = owner;
        this.playbackStoppedReceiver = new PlaybackStoppedReceiver(this);
        this.bpmResetReceiver = new BpmResetReceiver(this);
    }
}
