/*
 * Resets the main screen after AssetCopier reports a song as loaded, and shows a toast when
 * loading fails. The reset runs only when both the score binder and the waterfall view exist, and
 * the order matters: playback and practice state are cleared before the tempo is restored and the
 * player is reset. Only after the BPM broadcast are controls re-enabled and labels refreshed. Most
 * steps skip a null view or object instead of failing.
 */
package com.pelmevia.piano.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmevia.piano.core.view.WaterfallView;

import app.core.ActivityHolder;
import app.core.AssetCopier;
import app.core.ButtonBinder;
import core.KeySignatureLabelUpdater;
import app.core.MetronomeController;
import app.core.PlaybackStatus;
import app.core.ScoreViewBinder;
import app.core.SheetPlayer;

class SongResetListener implements AssetCopier.Listener {
    public final MainActivityComponents owner;

    public SongResetListener(MainActivityComponents owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String filename) {
        // Everything is reached through the owner's BpmAdjuster: its state object, its
        // ButtonColorUpdater and its activity.
        BpmAdjuster bpmAdjuster = owner.bpmAdjuster;
        WaterfallPresenter.Dependencies session = bpmAdjuster.state;
        if (session.scoreBinder != null && session.waterfallView != null) {
            // Stop any ongoing playback
            SheetPlayer player = session.player;
            if (player != null) {
                player.stop();
            }

            // Reset practice controller state
            MetronomeController metronome = session.metronome;
            if (metronome != null) {
                metronome.resetState();
            }

            // Clear the player's practice range
            SheetPlayer sp = session.player;
            if (sp != null) {
                sp.practiceEnabled = false;
                // A range cleared here uses 0 bounds, while the progress bar below is given -1.
                sp.practiceStart = 0;
                sp.practiceEnd = 0;
                PlaybackStatus status = sp.playbackStatus;
                if (status != null) {
                    status.setPracticeLoop(false, 0, 0);
                    sp.playbackStatus.setPracticeActive(false);
                }
            }

            // Hide fingering when reloading a new song
            session.waterfallView.setFingeringVisible(false);

            // The fingering button colour is turned off to match the hidden fingering.
            bpmAdjuster.buttonColorUpdater.updateButtonColor(false);

            // Reset BPM to the song's first tempo
            double defaultBpm = session.waterfallView.getFirstTempoBpm();
            // The waterfall gets the song's first tempo directly. The player is reset after that,
            // and BpmController's speed and baseBpm are left to the broadcast.
            session.waterfallView.setPlaybackBpm(defaultBpm);
            final SheetPlayer playerForDelayedReset = session.player;
            if (playerForDelayedReset != null) {
                playerForDelayedReset.reset();
            }

            // Notify BpmController to reset its internal baseBpm
            LocalBroadcastManager.getInstance(bpmAdjuster.activity).sendBroadcast(new Intent("com.pelmevia.piano.BPM_RESET"));

            // Enable controls
            ActivityHolder holder = session.scoreBinder.holder;
            if (holder != null) {
                // Each playback and fingering control is enabled on its own, so a missing button
                // is simply skipped.
                if (holder.views.playButton != null) holder.views.playButton.setEnabled(true);
                if (holder.views.pauseButton != null) holder.views.pauseButton.setEnabled(true);
                if (holder.views.stopButton != null) holder.views.stopButton.setEnabled(true);
                if (holder.views.resetButton != null) holder.views.resetButton.setEnabled(true);
                if (holder.views.fingeringButton != null) holder.views.fingeringButton.setEnabled(true);
            }

            // Show key signature, time signature and tempo labels
            {
                ScoreViewBinder binder = session.scoreBinder;
                WaterfallView waterfall = session.waterfallView;
                ActivityHolder keyHolder = binder.holder;
                // Each label gets its text and is shown only when the waterfall returns a
                // non-empty string; otherwise it is hidden, so a previous song's label does not
                // stay on screen.
                if (keyHolder != null && waterfall != null && keyHolder.views != null) {
                    String keySig = waterfall.getKeySignatureString();
                    if (keyHolder.views.keySignatureView != null) {
                        if (keySig != null && !keySig.isEmpty()) {
                            keyHolder.views.keySignatureView.setText(keySig);
                            keyHolder.views.keySignatureView.setVisibility(View.VISIBLE);
                        } else {
                            keyHolder.views.keySignatureView.setVisibility(View.GONE);
                        }
                    }
                    String timeSig = waterfall.getTimeSignatureString();
                    if (keyHolder.views.timeSignatureView != null) {
                        if (timeSig != null && !timeSig.isEmpty()) {
                            keyHolder.views.timeSignatureView.setText(timeSig);
                            keyHolder.views.timeSignatureView.setVisibility(View.VISIBLE);
                        } else {
                            keyHolder.views.timeSignatureView.setVisibility(View.GONE);
                        }
                    }
                    String tempo = waterfall.getTempoString();
                    if (keyHolder.views.tempoView != null) {
                        // The reset and fingering buttons share the tempo label's visibility, so a
                        // song with no tempo string hides them too.
                        if (tempo != null && !tempo.isEmpty()) {
                            keyHolder.views.tempoView.setText(tempo);
                            keyHolder.views.tempoView.setVisibility(View.VISIBLE);
                            if (keyHolder.views.resetButton != null) keyHolder.views.resetButton.setVisibility(View.VISIBLE);
                            if (keyHolder.views.fingeringButton != null) keyHolder.views.fingeringButton.setVisibility(View.VISIBLE);
                        } else {
                            keyHolder.views.tempoView.setVisibility(View.GONE);
                            if (keyHolder.views.resetButton != null) keyHolder.views.resetButton.setVisibility(View.GONE);
                            if (keyHolder.views.fingeringButton != null) keyHolder.views.fingeringButton.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Listen for key-signature change notifications from the waterfall view
            ButtonBinder.ViewRefs keyRefs = session.scoreBinder.buttonRefs;
            // Without button references the updater gets a null view. A new updater is set on
            // every successful load.
            TextView captureKeyView = (keyRefs != null)
                ? keyRefs.keySignatureView
                : null;
            session.waterfallView.setOnKeySignatureChangedListener(new KeySignatureLabelUpdater(captureKeyView));

            // Status text
            ButtonBinder.ViewRefs statusRefs = session.scoreBinder.buttonRefs;
            if (statusRefs != null && statusRefs.statusText != null) {
                // The status line shows the filename the copier passed in.
                statusRefs.statusText.setText(filename);
            }

            // Reset progress indicator
            ButtonBinder.ViewRefs progressRefs = session.scoreBinder.buttonRefs;
            if (progressRefs != null && progressRefs.progressBar != null) {
                // The progress bar gets the new song's measure positions and the same -1 to -1
                // range that onPracticeCancel sets when leaving practice.
                progressRefs.progressBar.setMeasurePositions(session.waterfallView.getMeasurePositions());
                session.scoreBinder.buttonRefs.progressBar.setPracticeRange(-1, -1);
            }
        }
    }

    @Override
    public void onFailure(String error) {
        // A failure only shows the error text briefly; no state is reset.
        Toast.makeText(owner.mainActivity, error, Toast.LENGTH_SHORT).show();
    }
}
