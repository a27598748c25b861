/*
 * Connects MetronomeController's practice-mode callbacks to the main screen's session objects.
 * onPracticeModeChanged shows or hides the measure-range row. getPlayer gives access to the
 * PlaybackStatus, clearNotes and refreshWaterfall reset drawing state, and applyPracticeRange
 * copies a range into the player, its status and the waterfall's event handler. Every read goes
 * through owner.session, whose fields may be null, so each one is checked before use.
 */
package com.pelmevia.piano.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelmevia.piano.core.view.WaterfallView;

import java.util.ArrayList;
import java.util.Iterator;

import app.core.ActivityHolder;
import app.core.ColorResolver;
import app.core.MetronomeController;
import app.core.NoteBuffer;
import app.core.PlaybackStatus;
import core.R;
import app.core.ResourceCache;
import app.core.ScoreViewBinder;
import app.core.SheetPlayer;
import app.core.WaterfallEventHandler;
import app.core.WaterfallTouchHandler;

class PracticeControllerDelegate implements MetronomeController.Listener {
    public final MainActivityComponents owner;

    public PracticeControllerDelegate(MainActivityComponents owner) {
        this.owner = owner;
    }

    @Override
    public void onPracticeModeChanged(boolean active) {
        WaterfallPresenter.Dependencies session = owner.session;
        ScoreViewBinder binder = session.scoreBinder;
        WaterfallView waterfall = session.waterfallView;
        // Both the binder and the waterfall must exist before either branch runs, even though only
        // the binder is used below.
        if (binder == null || waterfall == null) return;

        if (active) {
            // Show the range input row and clear both measure fields
            ActivityHolder holder = binder.holder;
            if (holder != null) {
                Context ctx = holder.context;
                View practiceRow = holder.views.practiceRow;
                if (practiceRow != null) {
                    practiceRow.setVisibility(View.VISIBLE);
                    TextView startField = holder.views.startMeasureField;
                    if (startField != null) {
                        // The hint colour comes from R.color.button_text through ColorResolver.
                        // PracticeSettingsListener.onPracticeCancel applies the same reset to the
                        // metronome's own inputs.
                        startField.setHint("0");
                        holder.views.startMeasureField.setText("");
                        holder.views.startMeasureField.setHintTextColor(ColorResolver.getColor(ctx.getResources(), R.color.button_text));
                    }
                    TextView endField = holder.views.endMeasureField;
                    if (endField != null) {
                        endField.setHint("0");
                        holder.views.endMeasureField.setText("");
                        holder.views.endMeasureField.setHintTextColor(ColorResolver.getColor(ctx.getResources(), R.color.button_text));
                    }
                }
            }
        } else {
            ActivityHolder holder = binder.holder;
            if (holder != null) {
                View practiceRow = holder.views.practiceRow;
                if (practiceRow != null) {
                    practiceRow.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public PlaybackStatus getPlayer() {
        SheetPlayer p = owner.session.player;
        // Returns null when there is no player, so every caller checks the status before using it.
        return p != null ? p.playbackStatus : null;
    }

    @Override
    public void clearNotes() {
        WaterfallView waterfall = owner.session.waterfallView;
        if (waterfall == null) return;
        WaterfallTouchHandler touchHandler = waterfall.touchHandler;
        if (touchHandler != null) {
            NoteBuffer pressedNotes = touchHandler.pressedNotes;
            ArrayList notes = pressedNotes.notes;
            Iterator it = notes.iterator();
            int removed = 0;
            // Notes are removed through the iterator one by one. The buffer's view is
            // invalidated only if something was removed.
            while (it.hasNext()) {
                it.next();
                it.remove();
                removed++;
            }
            if (removed > 0) {
                pressedNotes.view.invalidate();
            }
        }
        // Clear the waterfall's cached resources
        ResourceCache stateHolder = waterfall.state;
        if (stateHolder != null) {
            stateHolder.clear();
            ResourceCache cache = waterfall.state;
            cache.clear();
            // After the cache is cleared it is left unpaused. The whole view is then invalidated,
            // even when no pressed notes were removed.
            cache.paused = false;
        }
        waterfall.invalidate();
    }

    /**
     * Clears the waterfall's cached state, then recomputes timing and drops finished animations.
     * Nothing happens without a waterfall view. onPracticeConfirm runs the same three steps again
     * on the metronome's view afterwards.
     */
    public void refreshWaterfall() {
        MainActivityComponents components = owner;
        WaterfallView waterfall = components.session.waterfallView;
        if (waterfall != null) {
            waterfall.state.clear();
            components.session.waterfallView.refreshTiming();
            components.session.waterfallView.removeFinishedAnimations();
        }
    }

    /**
     * Copies a practice range to three places: the player's own fields, its PlaybackStatus loop
     * and active flag, and the event handler's practiceMode. It then redraws the handler's view.
     * Callers pass (start, end, true) to turn a range on, for example 3 to 8, and (-1, -1, false)
     * to turn it off.
     */
    public void applyPracticeRange(int start, int end, boolean active) {
        WaterfallPresenter.Dependencies session = owner.session;
        SheetPlayer player = session.player;
        if (player != null) {
            player.practiceEnabled = active;
            player.practiceStart = start;
            player.practiceEnd = end;
            // The status is optional; without one, only the player's fields change.
            if (player.playbackStatus != null) {
                player.playbackStatus.setPracticeLoop(active, start, end);
                player.playbackStatus.setPracticeActive(active);
            }
        }
        WaterfallView waterfall = session.waterfallView;
        if (waterfall != null && waterfall.getEventHandler() != null) {
            WaterfallEventHandler eventHandler = session.waterfallView.getEventHandler();
            eventHandler.state.practiceMode = active;
            View view = eventHandler.view;
            if (view != null) view.invalidate();
        }
    }
}
