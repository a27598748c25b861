/*
 * Draws a falling-note piano view on Android. Notes come down the screen toward a keyboard strip
 * at the bottom, and the view answers the AudioListener callbacks that a playback engine and a
 * MIDI timeline use to drive it. init builds the keyboard layout, paints, touch handler, note
 * renderer, scroll controller and event handler, all sharing one ResourceCache. setMidiDataManager
 * and setAudioControlCallback then hand the timeline and the engine to those parts;
 * setMidiDataManager must run before onPracticeStepChanged or any draw made while playing, because
 * both read dependencies. Many setters and callbacks go through eventHandler when it is set, and
 * update the view's own fields directly only when it is null. onDraw recomputes every frame from
 * the engine's current time: measure lines first, then notes (limited to the practice measures
 * while playing, placed by elapsed time otherwise), then the keyboard on top.
 */
package com.pelmevia.piano.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.AnimationFilter;
import app.core.R;
import app.core.AudioListener;
import app.core.BooleanCallback;
import app.core.CollectionUtils;
import app.core.DialogWindowUtils;
import app.core.KeyboardBackgroundRenderer;
import app.core.KeyboardLayout;
import app.core.NoteRenderer;
import app.core.MeasureCalculator;
import app.core.MeasureLinePaints;
import app.core.Metrics;
import app.core.MidiDataManager;
import app.core.MidiNote;
import app.core.NoteBuffer;
import app.core.NoteHitDetector;
import app.core.PianoKeyLayout;
import app.core.PlaybackEngine;
import app.core.ResourceCache;
import app.core.ResumeRunnable;
import app.core.WaterfallEventHandler;
import app.core.WaterfallListener;
import app.core.WaterfallTouchHandler;

public class WaterfallView extends View implements AudioListener {

    /**
     * Starts at Integer.MIN_VALUE, which no real key index equals, so the first onDraw with notes
     * always reports a key signature to the listener; after that it fires only when the index
     * changes.
     */
    public int lastKeySignatureIndex = Integer.MIN_VALUE;
    public KeySignatureListener keySignatureListener;
    public Context context;
    /**
     * The same instance is passed to eventHandler in init and to resumeScheduler in
     * setMidiDataManager. It holds the size, the paused flag, the live entries map and its
     * snapshot, so writes through any of these references are seen by all of them.
     */
    public ResourceCache state;
    public KeyboardLayout layout;
    public Handler handler;
    public MidiDataManager midiData;
    /**
     * Null until setMidiDataManager builds it. onPracticeStepChanged and the playing branch of
     * onDraw dereference it without a check.
     */
    public WaterfallDependencies dependencies;
    public PlaybackEngine audioControl;
    public PracticeLoopbackListener practiceLoopbackListener;
    public BooleanCallback playStateListener;
    public WaterfallTouchHandler touchHandler;
    public KeyboardBackgroundRenderer keyboardDrawer;
    public WaterfallPaints renderer;
    public NoteRenderer resumeScheduler;
    public WaterfallScrollController gestureController;
    public MeasureLinePaints measureLineDrawer;
    public WaterfallEventHandler eventHandler;
    /**
     * Read in onDraw against a 250 ms window; with its initial 0, any current clock time is
     * already past that window.
     */
    public volatile long lastNoteTriggerTime = 0L;

    public WaterfallView(Context context) {
        super(context);
        init(context);
    }

    public WaterfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaterfallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Falls back to 120 BPM with no timeline. The value comes from getScaledBpm, unlike
     * getFirstTempoBpm, which returns the unscaled getBpm.
     */
    @Override
    public double getCurrentBpm() {
        MidiDataManager tm = midiData;
        return (tm != null) ? tm.getScaledBpm() : 120.0;
    }

    public String getCurrentMidiId() {
        MidiDataManager tm = midiData;
        return (tm != null) ? tm.getTitle() : "";
    }

    /**
     * Multiplies a tempo by the engine's speed factor. While the engine is paused or ready, the
     * tempo is looked up at the current time; otherwise the timeline's base BPM is used. For
     * example, a tempo of 100 at speed 1.5 gives 150.
     */
    public double getCurrentPlaybackBpm() {
        if (midiData == null) return 120.0;
        PlaybackEngine audio = audioControl;
        // audioControl is read again inside the expression; only the first read is null-checked,
        // so this relies on the field not changing between the two reads.
        boolean isHold = (audio != null) && (audio.isPaused() || audioControl.isReady());
        PlaybackEngine audio1 = audioControl;
        long currentMs = (audio1 != null) ? audio1.getLength() : 0L;
        PlaybackEngine audio2 = audioControl;
        double speed = (audio2 != null) ? audio2.getSpeedValue() : 1.0;
        // getLength supplies the current time in milliseconds here, the same role it plays in
        // onDraw and timeToPixelOffset.
        double bpm = !isHold ? midiData.getBpm() : midiData.getTempoAt(currentMs);
        return bpm * speed;
    }

    /**
     * Returns 1.0 without a timeline, so callers always receive a positive span.
     */
    public float getCurrentWaterfallMeasures() {
        MidiDataManager mgr = midiData;
        if (mgr == null) return 1.0f;

        // 直接从播放配置获取最新数据
        return mgr.getPlayback().getMeasureSpan();
    }

    /**
     * Reads every field from the event handler's ResourceCache, not from this view's own state
     * field, although init makes both the same instance.
     */
    public String getDebugStateSummary() {
        WaterfallEventHandler eh = eventHandler;
        if (eh != null) {
            ResourceCache vs = eh.state;
            int noteCount = vs.entries.size();
            float posPct = 0f;

            return String.format(
                    "WaterfallViewState{viewSize=%dx%d, keyboard=%dpx, playing=%s, paused=%s, practice=%s(%d-%d), fingering=%s, midi=%s, notes=%d, bpm=%.1f, speed=%.1fx, fallSpeed=%.1f, progress=%.1f%%}",
                    vs.width,
                    vs.height,
                    vs.keyboardHeight,
                    Boolean.FALSE,
                    vs.paused,
                    vs.practiceMode,
                    vs.practiceStart,
                    vs.practiceEnd,
                    vs.fingeringVisible,
                    vs.midiReady,
                    noteCount,
                    vs.bpm,
                    vs.speed,
                    vs.fallSpeed,
                    posPct
            );
        }
        return "EventHandler not initialized";
    }

    /**
     * Uses getPosition rather than the getLength value that drawing and tempo lookups treat as the
     * current time; returns 0 without an engine.
     */
    public long getEffectivePlaybackTime() {
        PlaybackEngine audio = audioControl;
        return (audio != null) ? audio.getPosition() : 0L;
    }

    public WaterfallEventHandler getEventHandler() {
        return eventHandler;
    }

    @Override
    public float getFallSpeed() {
        MidiDataManager tm = midiData;
        return (tm != null) ? tm.getFallSpeed() : 300.0f;
    }

    public double getFirstTempoBpm() {
        MidiDataManager tm = midiData;
        return (tm != null) ? tm.getBpm() : 120.0;
    }

    @Override
    public int getInitialKeyboardHeight() {
        return layout.initialKeyboardHeight;
    }

    public int getKeySignatureInt() {
        MidiDataManager tm = midiData;
        return (tm != null) ? tm.getCurrentKeyIndex() : 0;
    }

    /**
     * At a current time above 0, the time is converted to a measure start tick and the key name is
     * looked up at that tick. At time 0, or with no engine, the timeline's current key name is
     * returned instead. "1=C" is returned when there is no timeline at all.
     */
    public String getKeySignatureString() {
        if (midiData == null) return "1=C";
        PlaybackEngine audio = audioControl;
        long gestureX;
        if (audio != null) {
            gestureX = audio.getLength();
        } else {
            gestureX = 0;
        }
        // Time 0 takes the fallback, so a song not yet started shows the timeline's current key
        // rather than the key at tick 0.
        if (gestureX > 0) {
            MidiDataManager tm = midiData;
            int currentMeasure = tm.getPlayback().getMeasureStartTick(gestureX);
            return tm.getKeyNameAt(currentMeasure);
        }
        return midiData.getCurrentKeyName();
    }

    @Override
    public MeasureCalculator getMeasureCalculationManager() {
        MidiDataManager tm = midiData;
        return (tm != null) ? tm.getPlayback() : null;
    }

    /**
     * Without a timeline a new empty list is returned on each call, so a caller adding to it
     * changes nothing shared.
     */
    public List<Float> getMeasurePositions() {
        MidiDataManager tm = midiData;
        return (tm != null) ? tm.getMeasurePositions() : new ArrayList<>();
    }

    @Override
    public List<MidiNote> getNotes() {
        MidiDataManager tm = midiData;
        return (tm != null) ? tm.getNotes() : new ArrayList<>();
    }

    public BooleanCallback getOnPlayStateChangeListener() {
        return playStateListener;
    }

    public double getPlaybackSpeedMultiplier() {
        PlaybackEngine audio = audioControl;
        return (audio != null) ? audio.getSpeedValue() : 1.0;
    }

    public String getSongName() {
        ResourceCache vs = state;
        return (vs != null) ? vs.songName : null;
    }

    public String getTempoString() {
        MidiDataManager tm = midiData;
        return (tm != null) ? tm.getTempoText() : "120";
    }

    public String getTimeSignatureString() {
        MidiDataManager tm = midiData;
        return (tm != null) ? tm.getTimeSignature() : "4/4";
    }

    @Override
    public long getTotalDuration() {
        MidiDataManager tm = midiData;
        return (tm != null) ? tm.getDurationMillis() : 0L;
    }

    public int getTotalMeasures() {
        MidiDataManager tm = midiData;
        return (tm != null) ? tm.getMeasureCount() : 0;
    }

    /**
     * Returns 52 when the key layout does not exist yet. zoomKeyboard keeps the visible count
     * between 36 and 52.
     */
    public int getVisibleWhiteKeyCount() {
        PianoKeyLayout kl = layout.pianoKeys;
        return (kl != null) ? kl.visibleKeyCount : 52;
    }

    @Override
    public final void onPracticeStepChanged(int noteValue) {
        // Clears the clipped copies of notes made for the previous practice range, so onDraw
        // rebuilds them against the new bounds. dependencies exists only after
        // setMidiDataManager.
        Map<?, ?> cache = dependencies.noteCache;
        if (!cache.isEmpty()) {
            cache.clear();
        }
        // The listener may be null because setPracticeLoopbackCallback is optional and
        // onDetachedFromWindow clears it.
        PracticeLoopbackListener cb = practiceLoopbackListener;
        if (cb != null) {
            cb.onPracticeLoopback(noteValue);
        }
    }

    /**
     * When the event handler exists, timing is recomputed through the handler's view, which is
     * this view until onDetachedFromWindow clears it; after detach nothing is refreshed here.
     */
    @Override
    public final void onSpeedChanged(double factor) {
        WaterfallEventHandler eh = eventHandler;
        if (eh != null) {
            WaterfallView v = eh.view;
            if (v != null) {
                v.refreshTiming();
            }
            View hv = eh.view;
            if (hv != null) {
                hv.invalidate();
            }
        } else {
            // This branch runs only when eventHandler is null. It pushes the factor into the
            // timeline and the engine instead of recomputing the layout.
            MidiDataManager tm = midiData;
            if (tm != null) {
                tm.setSpeed(factor);
                PlaybackEngine audio = audioControl;
                if (audio != null) {
                    audio.setVolume(factor);
                }
            }
        }
    }

    /**
     * Empties the touch handler's pressed-note buffer and redraws the buffer's own view, so key
     * highlights disappear at once.
     */
    @Override
    public final void onNotesCleared() {
        WaterfallTouchHandler h = touchHandler;
        if (h != null) {
            NoteBuffer nh = h.pressedNotes;
            nh.notes.clear();
            nh.view.invalidate();
        }
    }

    @Override
    public final void onPlaybackReleased() {
        PlaybackEngine audio = audioControl;
        if (audio != null) {
            audio.release();
        }
    }

    /**
     * Drops every buffered note event that AnimationFilter(2) matches, then redraws; events that
     * do not match stay in the buffer.
     */
    @Override
    public final void onNoteBufferUpdated() {
        WaterfallTouchHandler h = touchHandler;
        if (h != null) {
            NoteBuffer nh = h.pressedNotes;
            int before = nh.notes.size();
            // removeAllMatching mutates nh.notes in place, so the size read after it reflects the
            // removal.
            CollectionUtils.removeAllMatching(
                    nh.notes, new AnimationFilter(2)
            );
            int after = nh.notes.size();
            nh.view.invalidate();
        }
    }

    @Override
    public final long ticksToMillis(long tick) {
        MidiDataManager tm = midiData;
        return (tm != null) ? tm.ticksToMillis(tick) : 0L;
    }

    /**
     * Clears the shared state and forces it unpaused before releasing the engine. The audioControl
     * field keeps its reference, so later calls still reach the released engine.
     */
    @Override
    public final void onPlaybackReset() {
        ResourceCache vs = state;
        vs.clear();
        vs.paused = false;
        WaterfallTouchHandler h = touchHandler;
        if (h != null) {
            NoteBuffer nh = h.pressedNotes;
            nh.notes.clear();
            nh.view.invalidate();
        }
        // Release happens last, after the visual state and pressed notes are cleared.
        PlaybackEngine audio = audioControl;
        if (audio != null) {
            audio.release();
        }
    }

    /**
     * Each pending task is removed from the scheduler's handler before the map is cleared, so no
     * queued resume can fire after this returns; clearing alone would leave them posted.
     */
    @Override
    public final void cancelResumeTasks() {
        NoteRenderer rh = resumeScheduler;
        if (rh != null) {
            Map<?, ?> tasks = rh.pendingResumes;
            // pendingResumes is a ConcurrentHashMap (see init), so iterating it while a task
            // removes its own entry does not throw.
            for (Map.Entry<?, ?> entry : tasks.entrySet()) {
                rh.handler.removeCallbacks((Runnable) entry.getValue());
            }
            tasks.clear();
        }
    }

    /**
     * For each note number and channel pair in the state snapshot, the first note in the timeline
     * that matches both is found and a ResumeRunnable is scheduled for it. The method does nothing
     * without both the scheduler and an engine, and nothing when the scheduler's state or timeline
     * is unset or the snapshot is empty.
     */
    @Override
    public final void onResumeRequested() {
        NoteRenderer rh = resumeScheduler;
        if (rh != null) {
            PlaybackEngine audio = audioControl;
            if (audio != null) {
                NoteRenderer managerRef = resumeScheduler;
                ResourceCache cache = managerRef.state;
                if (cache != null && managerRef.midiData != null) {
                    // Each snapshot entry maps a note number to the channel it was pressed on;
                    // both are unboxed from Integer below.
                    Map<?, ?> map = cache.takeSnapshot();
                    if (!map.isEmpty()) {
                        // Iterating a copy keeps the loop independent of any change made to the
                        // snapshot map while tasks are being created.
                        Map<?, ?> copy = new HashMap<>(map);
                        for (Map.Entry<?, ?> entry : copy.entrySet()) {
                            int noteValue = (Integer) entry.getKey();
                            int originStep = (Integer) entry.getValue();
                            if (managerRef.midiData.getNotes() == null) {
                                continue;
                            }
                            // Only the first note matching the number and channel gets a task,
                            // because every path through the body ends with break.
                            for (MidiNote candidate : managerRef.midiData.getNotes()) {
                                if (candidate.noteNumber != noteValue || candidate.channel != originStep) {
                                    continue;
                                }
                                managerRef.midiData.ticksToMillis(candidate.startTick);
                                long startTick = candidate.startTick;
                                long duration = candidate.duration;
                                MidiDataManager timeline = managerRef.midiData;
                                long durationMs = (timeline != null) ? timeline.getMillisBetween(startTick, duration) : 500L;
                                // Worked delay: 2000 ms at a fall speed of 300 gives 600 px,
                                // converted back to 2000 ms, halved to 1000 ms, which is above the
                                // 500 ms floor. A 10 ms note gives 3 px, raised to the 5 px
                                // minimum, which is 16 ms, halved to 8 ms, then lifted to 500 ms.
                                float scale = managerRef.midiData.getFallSpeed();
                                // 恢复延迟：音符高度对应时长的一半，至少 500ms
                                long delay = Math.max(500L,
                                        (long) (Math.max(5.0F, durationMs * scale / 1000.0F) * 1000.0F / scale) / 2L);
                                if (delay <= 0L) {
                                    managerRef.state.removeOldest(noteValue);
                                    PlaybackEngine audioCtrl = managerRef.audioControl;
                                    if (audioCtrl != null) {
                                        audioCtrl.configure(noteValue, originStep, false);
                                    }
                                    break;
                                }
                                // The millisecond suffix keeps separate requests for the same note
                                // and channel under separate map keys, so cancelResumeTasks can
                                // find and remove each one.
                                String queueKey = noteValue + "_" + originStep + "_resume_" + System.currentTimeMillis();
                                ResumeRunnable task = new ResumeRunnable(managerRef, queueKey, noteValue, originStep, 1);
                                // The task is registered before it is posted, so a
                                // cancelResumeTasks call between the two steps still sees it.
                                managerRef.pendingResumes.put(queueKey, task);
                                managerRef.handler.postDelayed(task, delay);
                                break;
                            }
                        }
                        // Redraws once after all tasks are scheduled, not once per note.
                        WaterfallListener resumeListener = managerRef.resumeListener;
                        if (resumeListener != null) {
                            resumeListener.view.invalidate();
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onMidiCleared() {
        MidiDataManager tm = midiData;
        if (tm != null) {
            tm.clear();
        }
    }

    @Override
    public final boolean hasMidiNotes() {
        MidiDataManager tm = midiData;
        return tm != null && tm.hasNotes();
    }

    @Override
    public final void requestRedraw() {
        invalidate();
    }

    /**
     * Refreshes the timeline's visible-note set at the current engine time, or at time 0 with no
     * engine, then re-captures the snapshot so paused drawing matches.
     */
    @Override
    public final void onTimelineUpdated() {
        if (midiData != null) {
            PlaybackEngine pc = audioControl;
            long audioState = (pc != null) ? pc.getLength() : 0L;
            midiData.updateVisibleNotes(audioState);
        }
        ResourceCache vs = state;
        if (vs != null) {
            vs.refreshSnapshot();
        }
    }

    /**
     * Enabling sets paused and captures a fresh snapshot of the live entries. Disabling copies
     * each snapshot list back into the live map.
     */
    @Override
    public final void setSnapshotEnabled(boolean enabled) {
        WaterfallEventHandler eh = eventHandler;
        if (eh != null) {
            ResourceCache vs = eh.state;
            boolean prevModePaused = vs.paused;
            vs.paused = enabled;
            if (enabled) {
                vs.refreshSnapshot();
                return;
            }
            // PAUSED→PLAYING：把快照合并回实时数据
            HashMap live = vs.entries;
            // A snapshot key overwrites the live list under the same key, while live keys absent
            // from the snapshot keep their current lists.
            Map<?, ?> snapshot = vs.snapshot;
            // Each list is copied, so later edits to the live entries do not reach the snapshot
            // and the reverse.
            for (Map.Entry<?, ?> entry : snapshot.entrySet()) {
                live.put((Integer) entry.getKey(), new ArrayList<>((Collection<?>) entry.getValue()));
            }
        }
    }

    /**
     * Besides storing the engine, this rebuilds the scroll controller around it. The controller
     * takes the engine in its constructor and has no setter in this code.
     */
    public void setAudioControlCallback(PlaybackEngine pc) {
        this.audioControl = pc;
        // The parts that setMidiDataManager handed the engine to take the new one.
        if (dependencies != null) {
            dependencies.audioControl = pc;
        }
        if (resumeScheduler != null) {
            resumeScheduler.audioControl = pc;
        }
        // The gesture callback registered earlier through setOnGestureListener lives on the old
        // controller; it is read before the controller is replaced, so it is not lost.
        WaterfallScrollController.ScrollCallback prevCallback = (gestureController != null)
                ? gestureController.callback
                : null;
        // The metrics provider reads the view's width and height on every call, so the controller
        // always sees the current size rather than a value taken at construction.
        WaterfallScrollController controller = gestureController = new WaterfallScrollController(
                pc,
                layout,
                touchHandler,
                new WaterfallScrollController.ScrollMetricsProvider() {
                    @Override
                    public final int getWidth() {
                        return WaterfallView.this.getWidth();
                    }

                    @Override
                    public final int getHeight() {
                        return WaterfallView.this.getHeight();
                    }
                }
        );
        // A null previous callback leaves the new controller's own default in place.
        if (prevCallback != null) controller.callback = prevCallback;
    }

    /**
     * With the event handler, the flag is stored in the shared state, the player is toggled, and
     * the view is always redrawn.
     */
    public void setFingeringVisible(boolean visible) {
        WaterfallEventHandler eh = eventHandler;
        if (eh != null) {
            eh.state.fingeringVisible = visible;
            MidiDataManager tm = eh.midiData;
            if (tm != null) {
                tm.getPlayer().setEnabled(visible);
            }
            View hv = eh.view;
            if (hv != null) {
                hv.invalidate();
            }
        } else {
            // The fallback compares the old player setting with the new one and redraws only when
            // it changed.
            MidiDataManager tm = midiData;
            if (tm != null) {
                boolean old = tm.getPlayer().isEnabled();
                midiData.getPlayer().setEnabled(visible);
                if (old != visible) {
                    invalidate();
                }
            }
        }
    }

    /**
     * The timeline must not be null, because its listener is set unconditionally below. It is
     * pushed into the layout, the event handler and the resume scheduler before dependencies is
     * built.
     */
    public void setMidiDataManager(MidiDataManager timeline) {
        // The timeline is stored in the view, the keyboard layout and the event handler before
        // anything else, so the parts built below see one consistent timeline.
        midiData = timeline;
        KeyboardLayout kl = layout;
        kl.midiData = timeline;
        {
            WaterfallEventHandler eh = eventHandler;
            if (eh != null) {
                eh.midiData = timeline;
            }
        }
        // The scheduler receives the engine, this timeline and the shared state; onResumeRequested
        // returns early unless both state and midiData are set here.
        NoteRenderer rh = resumeScheduler;
        if (rh != null) {
            PlaybackEngine audio = audioControl;
            ResourceCache vs = state;
            rh.audioControl = audio;
            rh.midiData = timeline;
            rh.state = vs;
        }
        // dependencies takes audioControl as it is at this moment; an engine assigned
        // afterwards through setAudioControlCallback is handed to it and the scheduler there.
        dependencies = new WaterfallDependencies(audioControl, timeline, rh, kl, new WaterfallListener(this));

        // 注册 MIDI 数据回调
        timeline.setListener(new MidiDataManager.PlaybackListener() {
            // Fires when the timeline's speed changes. Both branches end in refreshTiming, which
            // recomputes the fall speed and moves the engine to the matching time.
            @Override
            public final void onSpeedChanged(double newSpeed) {
                WaterfallView view = WaterfallView.this;
                WaterfallEventHandler eh = view.eventHandler;
                if (eh != null) {
                    WaterfallView v = eh.view;
                    if (v != null) {
                        v.refreshTiming();
                    }
                    View hv = eh.view;
                    if (hv != null) {
                        hv.invalidate();
                    }
                    return;
                }
                view.refreshTiming();
            }

            // Clears the shared state and the pressed-note buffer. Only the fallback branch
            // redraws directly, because onNotesCleared already invalidates the buffer's view.
            @Override
            public final void onCleared() {
                WaterfallView view = WaterfallView.this;
                WaterfallEventHandler eh = view.eventHandler;
                if (eh != null) {
                    eh.state.clear();
                    WaterfallView v = eh.view;
                    if (v != null) {
                        v.onNotesCleared();
                    }
                    return;
                }
                view.onNotesCleared();
                view.invalidate();
            }

            // The event handler branch also marks the MIDI as not ready; the fallback leaves
            // midiReady as it was but also clears pressed notes.
            @Override
            public final void onReset() {
                WaterfallView view = WaterfallView.this;
                WaterfallEventHandler eh = view.eventHandler;
                if (eh != null) {
                    ResourceCache vs = eh.state;
                    vs.midiReady = false;
                    vs.clear();
                    vs.paused = false;
                    View hv = eh.view;
                    if (hv != null) {
                        hv.invalidate();
                    }
                    return;
                }
                view.onNotesCleared();
                ResourceCache vs = view.state;
                vs.clear();
                vs.paused = false;
                view.invalidate();
            }

            // The event handler branch marks the MIDI ready, widens the keys to the full range and
            // recomputes the layout only when a positive cached size exists. Before the first
            // onSizeChanged both cached dimensions are 0, so the layout is left for onSizeChanged.
            @Override
            public final void onLoaded(MidiDataManager.LoadedSong songData) {
                WaterfallView view = WaterfallView.this;
                WaterfallEventHandler eh = view.eventHandler;
                if (eh != null) {
                    ResourceCache vs = eh.state;
                    vs.midiReady = true;
                    KeyboardLayout ekl = eh.layout;
                    PianoKeyLayout keys = ekl.pianoKeys;
                    if (keys != null) {
                        // MIDI notes 21 to 108 are the full span of a standard 88-key piano, so a
                        // newly loaded song starts with the whole keyboard visible.
                        keys.setMidiNoteRange(21, 108);
                        int w = vs.width;
                        PianoKeyLayout keys2 = ekl.pianoKeys;
                        if (keys2 != null) {
                            keys2.setViewWidth(w);
                        }
                    }
                    // The cached width can still be 0 here when the song loads before the view is
                    // laid out.
                    int w = vs.width;
                    if (w > 0) {
                        int h = vs.height;
                        if (h > 0) {
                            ekl.computeLayout(w, h, songData.bpm);
                        }
                    }
                    View hv = eh.view;
                    if (hv != null) {
                        hv.invalidate();
                    }
                    return;
                }
                // The fallback recreates the main-thread handler when it is missing.
                if (view.handler == null) {
                    view.handler = new Handler(Looper.getMainLooper());
                }
                PianoKeyLayout fk = view.layout.pianoKeys;
                if (fk != null) {
                    fk.setMidiNoteRange(21, 108);
                    KeyboardLayout fk2 = view.layout;
                    int w = view.getWidth();
                    PianoKeyLayout fk3 = fk2.pianoKeys;
                    if (fk3 != null) {
                        fk3.setViewWidth(w);
                    }
                }
                // Uses the view's live size, which is 0 before layout; onSizeChanged recomputes
                // with the real size when it arrives.
                KeyboardLayout.LayoutResult lr = view.layout.computeLayout(
                        view.getWidth(), view.getHeight(), songData.bpm
                );
                // The layout decides the fall speed from the view size and the song's BPM, and the
                // timeline keeps that value for drawing and timing.
                view.midiData.setFallSpeed(lr.fallSpeed);
                WaterfallTouchHandler h = view.touchHandler;
                if (h != null) {
                    KeyboardLayout vkl = view.layout;
                    if (vkl != null && vkl.pianoKeys != null) {
                        h.keyboardHeight = vkl.getKeyboardHeight();
                        PianoKeyLayout helper = h.keyLayout;
                        if (helper != null) {
                            int w = h.waterfallView.getWidth();
                            if (w > 0) {
                                helper.setViewWidth(w);
                            }
                        }
                    }
                }
                // Marks every note visible again, so notes hidden by an earlier song position are
                // drawn from the new start.
                view.resetNoteStates();
                view.invalidate();
            }
        });
    }

    /**
     * Ignored when the scheduler is missing; onDetachedFromWindow clears the stored listener.
     */
    public void setOnFirstNoteTriggeredListener(NoteRenderer.FirstNoteListener listener) {
        NoteRenderer rh = resumeScheduler;
        if (rh != null) {
            rh.firstNoteListener = listener;
        }
    }

    /**
     * The listener is kept on the current controller only; setAudioControlCallback carries it over
     * when it builds a new controller.
     */
    public void setOnGestureListener(WaterfallGestureListener listener) {
        WaterfallScrollController gh = gestureController;
        if (gh != null) {
            gh.callback = listener;
        }
    }

    public void setOnKeySignatureChangedListener(KeySignatureListener listener) {
        keySignatureListener = listener;
    }

    /**
     * Stored both here and on the event handler, and onDetachedFromWindow clears only this view's
     * copy.
     */
    public void setOnPlayStateChangeListener(BooleanCallback listener) {
        playStateListener = listener;
        WaterfallEventHandler eh = eventHandler;
        if (eh != null) {
            eh.playStateListener = listener;
        }
    }

    /**
     * No effect without a timeline. When one exists, it sets the target BPM, hands the engine the
     * new and source tempos with the current fall speed, then recomputes timing.
     */
    @Override
    public void setPlaybackBpm(double bpm) {
        MidiDataManager tm = midiData;
        if (tm != null) {
            // The source tempo is read before setTargetBpm, so the engine receives the tempo the
            // song had before this change.
            double sourceTempo = tm.getBpm();
            midiData.setTargetBpm(bpm);
            if (audioControl != null) {
                float oldSpeed = midiData.getFallSpeed();
                // The fall speed passed here is still the old one, because refreshTiming, which
                // replaces it, runs after this call.
                audioControl.setRegion(bpm, sourceTempo, oldSpeed);
            }
            // Stores the BPM in the shared state so the debug summary and the event handler see
            // it.
            WaterfallEventHandler eh = eventHandler;
            if (eh != null) {
                eh.state.bpm = bpm;
                WaterfallView v = eh.view;
                if (v != null) {
                    v.refreshTiming();
                }
                View hv = eh.view;
                if (hv != null) {
                    hv.invalidate();
                }
            } else {
                refreshTiming();
            }
        }
    }

    public void setPracticeLoopbackCallback(PracticeLoopbackListener callback) {
        this.practiceLoopbackListener = callback;
    }

    public void setSongName(String name) {
        ResourceCache vs = state;
        if (vs != null) {
            vs.songName = name;
            invalidate();
        }
    }

    /**
     * Called by every constructor. It builds the parts in dependency order: the layout first, then
     * the paints that need its piano keys, then the renderer that needs those paints, and last the
     * event handler that needs the layout and touch handler.
     */
    public final void init(Context context) {
        this.context = context;
        // Posting on the main looper keeps this handler's work on the UI thread, whichever thread
        // init runs on.
        this.handler = new Handler(Looper.getMainLooper());

        KeyboardLayout kl = new KeyboardLayout();
        // 300 matches the fall speed getFallSpeed reports when no timeline is set.
        kl.fallSpeed = 300f;
        kl.context = context;
        layout = kl;

        state = new ResourceCache();

        // 初始化触摸处理器
        touchHandler = new WaterfallTouchHandler(context, this);

        // 初始化键盘绘制器
        keyboardDrawer = new KeyboardBackgroundRenderer();

        MeasureLinePaints lh = new MeasureLinePaints();
        lh.linePaint = new Paint();
        lh.linePaint.setColor(0xFF333333);
        lh.linePaint.setStyle(Paint.Style.STROKE);
        float strokeWidth;
        if (context == null) {
            strokeWidth = DialogWindowUtils.dpToPx(context, 1.5f);
        } else {
            // The stroke width comes from a dimension resource; if that resource is missing, a 1.5
            // dp width converted to pixels is used instead.
            try {
                strokeWidth = context.getResources().getDimension(
                        R.Dimen.measure_line_stroke_width
                );
            } catch (Resources.NotFoundException e) {
                strokeWidth = DialogWindowUtils.dpToPx(context, 1.5f);
            }
        }
        lh.linePaint.setStrokeWidth(strokeWidth);
        lh.textPaint = new Paint();
        lh.textPaint.setColor(0xFFFFFFFF);
        lh.textPaint.setTextSize(20f);
        lh.textPaint.setAntiAlias(true);
        lh.textPaint.setTextAlign(Paint.Align.LEFT);
        measureLineDrawer = lh;

        // 配置硬件加速
        setLayerType(LAYER_TYPE_HARDWARE, null);

        KeyboardLayout layoutRef = layout;
        Context layoutContext = layoutRef.context;
        // The initial keyboard height is derived from the layout's context, and the piano key
        // layout is created only when missing; onDraw repeats this guard.
        layoutRef.initialKeyboardHeight = DialogWindowUtils.getInitialKeyboardHeight(layoutContext);
        if (layoutRef.pianoKeys == null) {
            layoutRef.pianoKeys = new PianoKeyLayout(layoutContext);
        }

        PianoKeyLayout pk = layout.pianoKeys;

        WaterfallPaints r = new WaterfallPaints(context, pk);
        this.renderer = r;

        // The scheduler gets its own handler instance, so resume tasks are separate from the
        // view's handler messages. pendingResumes is concurrent because cancelResumeTasks iterates
        // it while entries may be removed.
        NoteRenderer rh = new NoteRenderer();
        rh.pendingResumes = new ConcurrentHashMap<>();
        rh.triggered = false;
        rh.paints = r;
        rh.handler = new Handler(Looper.getMainLooper());
        resumeScheduler = rh;

        // Each role gets its own WaterfallListener wrapping this view, so clearing one delegate in
        // onDetachedFromWindow does not affect the others.
        WaterfallListener invalidateListener = new WaterfallListener(this);
        WaterfallListener resumeListener = new WaterfallListener(this);
        rh.invalidateListener = invalidateListener;
        rh.resumeListener = resumeListener;

        WaterfallTouchHandler th = touchHandler;
        WaterfallListener l1 = new WaterfallListener(this);
        th.hoverDelegate = l1;
        WaterfallListener l2 = new WaterfallListener(this);
        th.pressDelegate = l2;
        WaterfallTouchHandler th2 = touchHandler;
        WaterfallListener l3 = new WaterfallListener(this);
        th2.clickDelegate = l3;

        th2.scrollListener = new WaterfallScrollAdapter(this);

        // When init runs from a constructor, audioControl is still null, so the controller starts
        // without an engine and start is skipped; setAudioControlCallback later rebuilds the
        // controller with a real engine.
        PlaybackEngine pc = audioControl;
        gestureController = new WaterfallScrollController(pc, layout, th2, new WaterfallSizeProvider(this));

        if (pc != null) {
            pc.start();
        }

        // The event handler shares the state, layout and touch handler instances created above,
        // which is why writes through eventHandler show up in this view's own fields.
        eventHandler = new WaterfallEventHandler(state, layout, touchHandler);
        eventHandler.view = this;

        int screenWidthDp = this.context.getResources().getConfiguration().smallestScreenWidthDp;

        Context densityContext = this.context;
        if (densityContext != null) {
            float displayDensity = densityContext.getResources().getDisplayMetrics().density;
        }

        PianoKeyLayout keys = layout.pianoKeys;
    }

    /**
     * With the event handler set, the event goes to its touch handler, and the method returns
     * false when that handler has none. Only without the event handler can it fall through to
     * View's default handling.
     */
    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        WaterfallEventHandler eh = eventHandler;
        if (eh != null) {
            WaterfallTouchHandler h = eh.touchHandler;
            if (h != null) {
                return h.handleGenericMotion(event);
            }
            return false;
        }
        WaterfallTouchHandler h = touchHandler;
        if (h != null) {
            return h.handleGenericMotion(event);
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * Keeps View's default measuring; the layout is sized in onSizeChanged instead.
     */
    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Only a real change in size does any work. Both branches store the size, set the key width,
     * recompute the layout and fall speed, update the touch handler's keyboard height and redraw.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {
            WaterfallEventHandler eh = eventHandler;
            // The fallback also resets note visibility, which the event handler branch does not
            // do.
            if (eh == null) {
                // 1. 更新缓存器
                ResourceCache vs = state;
                vs.width = w;
                vs.height = h;

                // 2. 计算布局参数
                KeyboardLayout kl = layout;
                // Without a timeline the layout is computed at 120 BPM, matching the default of
                // getCurrentBpm.
                MidiDataManager tm = midiData;
                double tempo = tm != null ? tm.getScaledBpm() : 120.0;
                KeyboardLayout.LayoutResult lr = kl.computeLayout(w, h, tempo);

                // 3. 更新触摸处理器
                WaterfallTouchHandler h2 = touchHandler;
                // The touch handler needs the keyboard height to decide which touches land on the
                // keys; it is updated only once the piano keys exist.
                if (h2 != null) {
                    KeyboardLayout kl2 = layout;
                    if (kl2 != null && kl2.pianoKeys != null) {
                        h2.keyboardHeight = kl2.getKeyboardHeight();
                        PianoKeyLayout fk = h2.keyLayout;
                        if (fk != null) {
                            int w2 = h2.waterfallView.getWidth();
                            if (w2 > 0) {
                                fk.setViewWidth(w2);
                            }
                        }
                    }
                }

                // 4. 更新播放速度
                MidiDataManager tm2 = midiData;
                // The new fall speed is applied only when a timeline exists.
                if (tm2 != null) {
                    tm2.setFallSpeed(lr.fallSpeed);
                }

                // 5. 重置音符状态
                resetNoteStates();

                // 6. 请求重绘
                invalidate();
                return;
            }
            // Event handler branch: the size is stored in the shared cache, which onLoaded reads
            // to decide whether it can lay out.
            ResourceCache vs = eh.state;
            vs.width = w;
            vs.height = h;
            KeyboardLayout kl = eh.layout;
            PianoKeyLayout keys = kl.pianoKeys;
            if (keys != null) {
                keys.setViewWidth(w);
            }
            MidiDataManager tm = eh.midiData;
            if (tm != null) {
                // The keyboard height is stored only when a timeline exists, because the layout is
                // not recomputed without one.
                // The fall speed follows the new height.
                tm.setFallSpeed(kl.computeLayout(w, h, tm.getScaledBpm()).fallSpeed);
                vs.keyboardHeight = kl.getKeyboardHeight();
            }
            // The touch handler takes the layout's keyboard height, set even when no timeline
            // exists and the layout was not recomputed above.
            WaterfallTouchHandler th = eh.touchHandler;
            if (th != null && kl.pianoKeys != null) {
                th.keyboardHeight = kl.getKeyboardHeight();
                PianoKeyLayout fk = th.keyLayout;
                if (fk != null) {
                    int w2 = th.waterfallView.getWidth();
                    if (w2 > 0) {
                        fk.setViewWidth(w2);
                    }
                }
            }
            View hv = eh.view;
            if (hv != null) {
                hv.invalidate();
            }
        }
    }

    /**
     * Single-pointer events go to the touch handler first, and it can consume them. Remaining
     * events are handled as gestures only when notes are loaded. Touches on the keyboard strip are
     * consumed with no gesture; elsewhere, DOWN detects double taps, MOVE locks to one axis for
     * seeking or swiping, and UP or CANCEL ends the gesture.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        WaterfallScrollController gc = gestureController;
        if (gc != null) {
            boolean hasFile = hasMidiNotes();
            ViewParent parent = getParent();
            WaterfallScrollController.ScrollMetricsProvider mp = gc.metricsProvider;

            // The pointer count and masked action are read once so that later checks see the same
            // values.
            int pointerCount = event.getPointerCount();
            int action = event.getActionMasked();

            // 仅单指操作交给触摸处理器
            if (pointerCount == 1) {
                // Multi-finger events skip the touch handler and go straight to the gesture logic.
                WaterfallTouchHandler tm = gc.touchHandler;
                if (tm != null && tm.handleTouch(mp.getWidth(), mp.getHeight(), event)) {
                    return true;
                }
            }
            // Without notes, gesture handling is skipped and the event goes to View's default
            // handling.
            if (hasFile) {
                PlaybackEngine pc = gc.engine;
                boolean isPlaying = pc != null && pc.isPlaying();

                // The strip test treats any y at or below the keyboard's top edge as a keyboard
                // touch. For example, with height 1000 and keyboard 200, y from 800 down is on the
                // strip.
                float gestureX = event.getX();
                float gestureY = event.getY();
                // 触摸在键盘条上？
                boolean onKeyBar = gestureY >= mp.getHeight() - gc.timeline.getKeyboardHeight();

                // On-strip events skip everything below and are consumed by the final return true.
                if (!onKeyBar) {
                    // UP and CANCEL both fall through to the reset below, and any other action
                    // goes to the default handling.
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action != MotionEvent.ACTION_UP) {
                            if (action == MotionEvent.ACTION_MOVE) {
                                // Before the axis is locked, these deltas are measured from the
                                // DOWN point. After locking, scrollX and scrollY follow each move,
                                // so the deltas become per-event steps.
                                float dx = gestureX - gc.scrollX;
                                float dy = gestureY - gc.scrollY;
                                // The axis is locked once, on the first move of more than 4 px, to
                                // whichever axis moved more. Horizontal sets dragging and vertical
                                // sets flinging. Until then scrollX and scrollY keep the down
                                // point, so the threshold is measured from it, and a slow drag
                                // locks too.
                                if (!gc.dragging && !gc.flinging && (Math.abs(dx) > 4f || Math.abs(dy) > 4f)) {
                                    if (Math.abs(dx) > Math.abs(dy)) {
                                        gc.dragging = true;
                                    } else {
                                        gc.flinging = true;
                                    }
                                }
                                // X轴拖动
                                if (gc.dragging && gc.callback != null && !isPlaying) {
                                    // Seeking is ignored while playing. The step is dx as a
                                    // fraction of width times 0.4; a 100 px move on a 1000 px view
                                    // seeks by 0.04.
                                    int w = mp.getWidth();
                                    if (w > 0) {
                                        gc.callback.onSeekDrag(dx / w * 0.4f);
                                    }
                                }
                                // Y轴滑动
                                if (gc.flinging && gc.callback != null) {
                                    // Upward motion gives a positive value because dy is negated.
                                    // A 50 px upward move on a 1000 px view gives 0.05 times 40,
                                    // which is 2.
                                    float ratio = -dy / mp.getHeight();
                                    gc.callback.onSwipe(ratio * 40f);
                                }
                                // The reference point moves only after an axis is locked, so small
                                // moves below the 4 px threshold keep adding up from the DOWN
                                // point.
                                if (gc.dragging || gc.flinging) {
                                    gc.scrollX = gestureX;
                                    gc.scrollY = gestureY;
                                }
                                return true;
                            }
                            if (action != MotionEvent.ACTION_CANCEL) {
                                return super.onTouchEvent(event);
                            }
                        }
                        // UP and CANCEL clear both locks and give interception back to the parent.
                        // The method returns true whether or not a parent exists.
                        gc.dragging = false;
                        gc.flinging = false;
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                            return true;
                        }
                    } else {
                        // A DOWN within 300 ms of the previously stored DOWN counts as a double
                        // tap.
                        long now = System.currentTimeMillis();
                        // Example: DOWN at 1000 is stored; DOWN at 1250 is 250 ms later, so onTap
                        // fires; DOWN at 1400 compares against the reset value 0 and is stored
                        // instead.
                        if (now - gc.lastTime <= 300L) {
                            WaterfallScrollController.ScrollCallback cb = gc.callback;
                            if (cb != null) {
                                cb.onTap();
                            }
                            // Resetting to 0 keeps a third quick tap from pairing with the second
                            // one.
                            gc.lastTime = 0L;
                        } else {
                            gc.lastTime = now;
                        }
                        // The DOWN point becomes the reference the first MOVE measures from, and
                        // both axis locks start cleared.
                        gc.scrollX = gestureX;
                        gc.scrollY = gestureY;
                        gc.dragging = false;
                        gc.flinging = false;
                        // Stops the parent, such as a scroll container, from taking the drag while
                        // the gesture lasts.
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Paints the background, then measure lines, then notes, then the keyboard, so the keyboard
     * covers notes that reach past bottomY. Without loaded notes, only the background and keyboard
     * are drawn.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(0xFF000000);
        runFrameAnimations();
        // bottomY is the keyboard's top edge, where falling notes land.
        float bottomY = h - layout.getKeyboardHeight();
        KeyboardLayout kl = layout;
        PianoKeyLayout kp = kl.pianoKeys;
        // Repairs a missing piano key layout the same way init does, so the keyboard can still be
        // drawn.
        if (kp == null) {
            Context layoutContext = kl.context;
            kl.initialKeyboardHeight = DialogWindowUtils.getInitialKeyboardHeight(layoutContext);
            if (kl.pianoKeys == null) {
                kl.pianoKeys = new PianoKeyLayout(layoutContext);
            }
            kp = layout.pianoKeys;
        }
        MidiDataManager md = midiData;
        if (md != null && md.hasNotes()) {
            List<MidiNote> notes = midiData.getNotes();
            PlaybackEngine audio = audioControl;
            // getLength serves as the current time in milliseconds for this frame, or 0 without an
            // engine.
            long masterGateAt1x = 0L;
            if (audio != null) {
                masterGateAt1x = audio.getLength();
            }
            // 绘制小节线
            float lineBottom = getHeight() - layout.getKeyboardHeight();
            // Measure lines are drawn only between y = 20 and the keyboard top.
            MeasureLinePaints lines = measureLineDrawer;
            MidiDataManager lineMidi = midiData;
            PlaybackEngine lineAudio = audioControl;
            if (lineMidi != null) {
                long lastNoteEnd;
                List<MidiNote> allNotes;
                // The last note's end is taken from the last element of the note list.
                if (lineMidi.hasNotes() && !(allNotes = lineMidi.getNotes()).isEmpty()) {
                    MidiNote lastNote = allNotes.get(allNotes.size() - 1);
                    lastNoteEnd = lastNote.duration + lastNote.startTick;
                } else {
                    lastNoteEnd = 0L;
                }
                // When not playing, every measure starting at or before the last note's end is
                // placed by elapsed time and drawn if it falls inside the band.
                if (lineAudio == null || !lineAudio.isPlaying()) {
                    List<Long> measureTicks = lineMidi.getPlayback().getMeasureTicks();
                    int lastIndex = -1;
                    for (int i = 0; i < measureTicks.size(); i++) {
                        float y = 0f;
                        long tick = measureTicks.get(i);
                        // For each such measure, timeToPixelOffset places the line using the
                        // current fall speed.
                        if (tick <= lastNoteEnd) {
                            if (midiData != null) {
                                PlaybackEngine pe = audioControl;
                                y = timeToPixelOffset(tick, pe != null ? pe.getLength() : 0L, midiData.getFallSpeed());
                            }
                            // The label passed is the 1-based measure number.
                            if (y >= 20f && y <= lineBottom) {
                                lines.drawMeasureLine(canvas, y, w, i + 1);
                            }
                            lastIndex = i;
                        }
                    }
                    // 额外绘制最后一个音符之后的下一条小节线
                    if (lastIndex >= 0) {
                        // One more line is drawn for the measure after the last counted one, so
                        // the end of the final measure is marked.
                        int next = lastIndex + 1;
                        if (next < measureTicks.size()) {
                            long tick = measureTicks.get(next);
                            float y = 0f;
                            if (midiData != null) {
                                PlaybackEngine pe = audioControl;
                                y = timeToPixelOffset(tick, pe != null ? pe.getLength() : 0L, midiData.getFallSpeed());
                            }
                            if (y >= 20f && y <= lineBottom) {
                                lines.drawMeasureLine(canvas, y, w, lastIndex + 2);
                            }
                        }
                    }
                } else {
                    // While playing, only the measures from getCount to getState (1-based,
                    // inclusive) are drawn, and the engine supplies the y positions for each.
                    List<Long> measureTicks = lineMidi.getPlayback().getMeasureTicks();
                    int startMeasure = lineAudio.getCount();
                    int endMeasure = lineAudio.getState();
                    int size = measureTicks.size();
                    boolean empty = measureTicks.isEmpty();
                    // Both bounds must lie in 1..size. For example, 3 and 5 on a 10-measure list
                    // draw indices 2 to 4, labelled 3 to 5.
                    if (startMeasure > 0 && endMeasure > 0 && !empty && startMeasure <= size && endMeasure <= size) {
                        // A measure can produce several y positions, and each one at y of 20 or
                        // more is drawn.
                        for (int m = startMeasure - 1; m < endMeasure; m++) {
                            for (Float y : (List<Float>) lineAudio.measureLineYPositions(
                                    measureTicks.get(m), lineMidi.getFallSpeed(), lineBottom)) {
                                if (y >= 20f) {
                                    lines.drawMeasureLine(canvas, y, w, m + 1);
                                }
                            }
                        }
                    }
                }
            }
            // The key index at the current time is compared after the notes are drawn, to decide
            // whether to notify the key signature listener.
            MidiDataManager kt = midiData;
            int currentKeyIndex = 0;
            if (kt != null) {
                currentKeyIndex = kt.keyIndexAtTime(masterGateAt1x);
            }
            // 绘制瀑布流音符
            if (notes != null) {
                float f = midiData.getFallSpeed();
                PlaybackEngine audio2 = audioControl;
                // While playing, the list is first cut down to notes that touch the practice
                // range: from the start tick of measure getCount to the start tick of the measure
                // after getState, or with no upper limit when getState is the last measure.
                if (audio2 != null && audio2.isPlaying()) {
                    WaterfallDependencies pm = dependencies;
                    MidiDataManager tm = pm.midiData;
                    PlaybackEngine pc = pm.audioControl;
                    if (pc != null && pc.isPlaying()) {
                        try {
                            int currentMeasure = pc.getCount();
                            int endMeasure = pc.getState();
                            long startGateTick = 0;
                            long endGateTick = Long.MAX_VALUE;
                            // Example: measure ticks 0, 1920, 3840 and 5760 with getCount 2 and
                            // getState 3 give a range of 1920 to 5760.
                            if (tm != null && tm.getPlayback() != null) {
                                List<Long> measureTimes = tm.getPlayback().getMeasureTicks();
                                if (!measureTimes.isEmpty()) {
                                    // A getCount of 0 makes the index -1, which throws; the catch
                                    // below then leaves the list unfiltered.
                                    if (currentMeasure <= measureTimes.size()) {
                                        startGateTick = measureTimes.get(currentMeasure - 1);
                                    }
                                    if (endMeasure < measureTimes.size()) {
                                        endGateTick = measureTimes.get(endMeasure);
                                    }
                                }
                            }
                            int removedCount = 0;
                            List<MidiNote> filteredNotes = new ArrayList<>();
                            Iterator<MidiNote> it = notes.iterator();
                            while (it.hasNext()) {
                                MidiNote note = it.next();
                                long noteStartTick = note.startTick;
                                long noteEndTick = noteStartTick + note.duration;
                                // A note stays when its start or its end falls inside the range,
                                // or when it covers the whole range; in the example, a note from
                                // 1800 to 2000 stays because it ends inside.
                                boolean startIn = noteStartTick >= startGateTick && noteStartTick < endGateTick;
                                boolean endIn = noteEndTick > startGateTick && noteEndTick <= endGateTick;
                                boolean spanning = noteStartTick < startGateTick && noteEndTick > endGateTick;
                                if (!startIn && !endIn && !spanning) {
                                    removedCount++;
                                } else {
                                    filteredNotes.add(note);
                                }
                            }
                            notes = filteredNotes;
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
                // Notes marked invisible are skipped. onDraw hides them in the not-playing path,
                // and resetNoteStates makes them visible again.
                for (MidiNote noteitem : notes) {
                    if (!noteitem.isVisible()) {
                        continue;
                    }

                    // Playing path: the range gate is checked again for each note, cached clipped
                    // copies are used, and positions come from the engine; the not-playing path
                    // further down places notes by elapsed time.
                    PlaybackEngine audio1 = audioControl;
                    if (audio1 != null && audio1.isPlaying()) {
                        WaterfallDependencies pMgr = dependencies;
                        MidiDataManager tcmgr = pMgr.midiData;
                        PlaybackEngine pc = pMgr.audioControl;
                        // A note is shown by default, and also whenever the range check throws.
                        boolean shouldDisplay = true;
                        if (pc != null && pc.isPlaying()) {
                            try {
                                int currentMeasure = pc.getCount();
                                int endMeasure = pc.getState();

                                long startGateTick = 0;
                                long endGateTick = Long.MAX_VALUE;

                                if (tcmgr != null && tcmgr.getPlayback() != null) {
                                    List<Long> measureStartTicks = tcmgr.getPlayback().getMeasureTicks();
                                    if (!measureStartTicks.isEmpty()) {
                                        if (currentMeasure <= measureStartTicks.size()) {
                                            startGateTick = measureStartTicks.get(currentMeasure - 1);
                                        }
                                        if (endMeasure < measureStartTicks.size()) {
                                            endGateTick = measureStartTicks.get(endMeasure);
                                        }
                                    }
                                }

                                long noteStartTick = noteitem.startTick;
                                long noteEndTick = noteStartTick + noteitem.duration;

                                // 检查音符是否与练习范围有交集
                                boolean startInRange = noteStartTick >= startGateTick && noteStartTick < endGateTick;
                                // Same overlap rule as the list filter above.
                                boolean endInRange = noteEndTick > startGateTick && noteEndTick <= endGateTick;
                                boolean spansRange = noteStartTick < startGateTick && noteEndTick > endGateTick;
                                boolean overlaps = startInRange || endInRange || spansRange;

                                // 计算音符所在的小节号
                                int noteActualMeasure = 1; // 默认第1小节
                                // A note's measure is the last measure whose start tick is at or
                                // before the note's start, searched from the end; with no measure
                                // ticks it stays 1.
                                if (tcmgr != null && tcmgr.getPlayback() != null) {
                                    List<Long> measureStartTicks = tcmgr.getPlayback().getMeasureTicks();
                                    if (!measureStartTicks.isEmpty()) {
                                        for (int i = measureStartTicks.size() - 1; i >= 0; i--) {
                                            if (noteitem.startTick >= measureStartTicks.get(i)) {
                                                noteActualMeasure = i + 1;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // 有交集且音符在练习小节范围内才显示
                                shouldDisplay = overlaps
                                        && noteActualMeasure >= currentMeasure && noteActualMeasure <= endMeasure;

                            } catch (Exception e) {
                                e.getMessage();
                                shouldDisplay = true;
                            }
                        }
                        // Display also needs the note's own measure inside getCount to getState.
                        // In the example, a note starting at 1800 belongs to measure 1, so it is
                        // hidden even though it overlaps the range.
                        if (shouldDisplay) {
                            HashMap<Long, MidiNote> lcmgr = pMgr.noteCache;
                            MidiNote noteToDraw = noteitem;
                            // Only while playing is a cached clipped copy used or created;
                            // otherwise the live note is drawn as it is.
                            if (pc != null && pc.isPlaying()) {
                                long noteKey = noteitem.getKey();
                                MidiNote cachedNote = lcmgr.get(noteKey);

                                // A cached copy exists only for notes that cross the range edges,
                                // created below. onPracticeStepChanged clears the cache so copies
                                // are rebuilt for new bounds.
                                if (cachedNote != null) {
                                    // 有缓存音符，同步状态
                                    boolean isCurrentTriggered = noteitem.isHighlighted();
                                    // Highlighting only spreads: if either copy is highlighted,
                                    // both become highlighted and muted, and nothing here turns
                                    // them back.
                                    boolean isCachedTriggered = cachedNote.isHighlighted();
                                    if (isCurrentTriggered || isCachedTriggered) {
                                        noteitem.setHighlighted(true);
                                        cachedNote.setHighlighted(true);
                                        noteitem.setMuted(true);
                                        cachedNote.setMuted(true);
                                    }
                                    // Held state and the accumulated tick and time values always
                                    // follow the live note.
                                    cachedNote.setHeld(noteitem.isHeld());
                                    cachedNote.accumulatedTicks = noteitem.accumulatedTicks;
                                    cachedNote.accumulatedTime = noteitem.accumulatedTime;
                                    noteToDraw = cachedNote;
                                } else {
                                    // 没有缓存音符，尝试创建缓存
                                    try {
                                        // The range is computed a third time, with the same
                                        // indexing as the filter above.
                                        int currentMeasure = pc.getCount();
                                        int endMeasure = pc.getState();

                                        // 计算当前有效的时间范围
                                        long startRangeTick = 0;
                                        long endRangeTick = Long.MAX_VALUE;

                                        if (tcmgr != null && tcmgr.getPlayback() != null) {
                                            List<Long> measureStartTicks = tcmgr.getPlayback().getMeasureTicks();
                                            if (!measureStartTicks.isEmpty()) {
                                                if (currentMeasure <= measureStartTicks.size()) {
                                                    startRangeTick = measureStartTicks.get(currentMeasure - 1);
                                                }
                                                if (endMeasure < measureStartTicks.size()) {
                                                    endRangeTick = measureStartTicks.get(endMeasure);
                                                }
                                            }
                                        }

                                        // 检查音符是否跨越小节边界
                                        long noteStartTick = noteitem.startTick;
                                        long noteEndTick = noteStartTick + noteitem.duration;

                                        // Notes lying entirely inside the range are not copied or
                                        // cached; they are drawn from the live note.
                                        boolean startsBeforeRange = noteStartTick < startRangeTick;
                                        boolean endsAfterRange = noteEndTick > endRangeTick;

                                        // 只有跨越边界的音符才需要创建缓存进行调整
                                        if (startsBeforeRange || endsAfterRange) {
                                            // 克隆音符
                                            MidiNote adjustedNote = noteitem.copy();

                                            // Clipping example: with a range starting at 1920, a
                                            // note at 1800 lasting 480 is moved to start at 1920
                                            // with 360 ticks left.
                                            if (startsBeforeRange) {
                                                // 调整起始时间
                                                long beforeDuration = startRangeTick - noteitem.startTick;
                                                adjustedNote.startTick = startRangeTick;
                                                adjustedNote.duration = (int) Math.max(0L, noteitem.duration - beforeDuration);
                                            }

                                            // The end is clipped against the possibly moved start,
                                            // so a note crossing both edges is trimmed to exactly
                                            // the range.
                                            if (endsAfterRange) {
                                                // 调整结束时间
                                                long adjustedStart = adjustedNote.startTick;
                                                if (adjustedNote.duration + adjustedStart > endRangeTick) {
                                                    adjustedNote.duration = (int) Math.max(0L, endRangeTick - adjustedStart);
                                                }
                                            }

                                            // A clipped length of 0 or less is neither drawn nor
                                            // cached, so the note is checked again on the next
                                            // frame.
                                            if (adjustedNote.duration <= 0) {
                                                // 调整后音符无效，不显示
                                                noteToDraw = null;
                                            } else {
                                                // 状态从原始音符同步到调整后的音符
                                                adjustedNote.setHighlighted(noteitem.isHighlighted());
                                                adjustedNote.setMuted(noteitem.isMuted());
                                                adjustedNote.setHeld(noteitem.isHeld());
                                                adjustedNote.accumulatedTicks = noteitem.accumulatedTicks;
                                                adjustedNote.accumulatedTime = noteitem.accumulatedTime;


                                                // 缓存并显示调整后的音符
                                                lcmgr.put(noteKey, adjustedNote);
                                                // The copy takes the live note's highlight, mute,
                                                // hold and accumulated values before it is stored,
                                                // so it starts out matching.
                                                noteToDraw = adjustedNote;
                                            }
                                        }
                                    } catch (Exception e) {
                                        // 创建缓存失败，使用原始音符
                                        e.getMessage();
                                    }
                                }
                            }
                            // noteHits turns the note's start tick into one or more vertical
                            // positions between bottomY and the keyboard top.
                            if (noteToDraw != null) {
                                // dependencies is read without a null check, so this path relies
                                // on setMidiDataManager having run.
                                float keyboardTop = pMgr.scrollState.view.getHeight() - pMgr.timeline.getKeyboardHeight();
                                List<NoteHitDetector.HitResult> positions = (List<NoteHitDetector.HitResult>)
                                        pMgr.audioControl.noteHits(noteToDraw.startTick, f, bottomY, keyboardTop);
                                for (NoteHitDetector.HitResult bounds : positions) {
                                    // A hit is played only when the engine marks it in range and
                                    // it lies within 100 px of the keyboard top.
                                    boolean shouldPlay = bounds.inRange && Math.abs(bounds.y - bottomY) <= 100.0F;
                                    // An already highlighted note is not played again, so a note
                                    // already sounded is not triggered twice.
                                    if (shouldPlay && pc.isPlaying()) {
                                        if (noteToDraw.isHighlighted()) {
                                            shouldPlay = false;
                                        } else {
                                            shouldPlay = true;
                                        }
                                    }
                                    pMgr.noteRenderer.drawNote(canvas, noteToDraw, bounds.y, bottomY, shouldPlay, f);
                                }
                            }
                        }
                        continue;
                    }
                    // Not-playing path: the note's offset is elapsed time since the note's start,
                    // times the fall speed.
                    float calculatedNoteTop = timeToPixelOffset(noteitem.startTick, masterGateAt1x, f);
                    // The height is the note's length in milliseconds times px per second, at
                    // least 5 px; 500 ms at 300 px/s gives 150 px.
                    float noteHeightPx = Math.max(5.0f,
                            midiData.getMillisBetween(noteitem.startTick, noteitem.duration) * f / 1000.0F);
                    // A note whose top, minus its height, lies more than 100 px below the view's
                    // bottom is marked invisible and stays that way until resetNoteStates.
                    if (calculatedNoteTop - noteHeightPx > h + 100) {
                        noteitem.setVisible(false);
                        continue;
                    }
                    // Notes are drawn in the paused style only when the engine is paused and more
                    // than 250 ms have passed since lastNoteTriggerTime.
                    PlaybackEngine audioNow = audioControl;
                    boolean recentlyPaused = audioNow != null && audioNow.isPaused()
                            && System.currentTimeMillis() - lastNoteTriggerTime > 250L;
                    resumeScheduler.drawNote(
                            canvas,
                            noteitem,
                            calculatedNoteTop,
                            bottomY,
                            recentlyPaused,
                            f
                    );
                }
            }
            MidiDataManager fm = midiData;
            if (fm != null) {
                fm.getPlayer().isEnabled();
            }
            // The listener fires once per change of key index, and only on frames that have notes
            // loaded.
            if (currentKeyIndex != lastKeySignatureIndex) {
                lastKeySignatureIndex = currentKeyIndex;
                if (keySignatureListener != null) {
                    String keyName = midiData.keyNameOf(currentKeyIndex);
                    keySignatureListener.onKeySignatureChanged(keyName);
                }
            }
            // The keyboard is drawn from a snapshot of the shared state, so pressed keys match
            // what the notes show.
            keyboardDrawer.drawKeyboard(canvas, w, h, bottomY, state.takeSnapshot(), touchHandler, kp);
            runFrameAnimations();
            return;
        }
        // Without loaded notes, only the background and the keyboard are drawn.
        keyboardDrawer.drawKeyboard(canvas, w, h, bottomY, state.takeSnapshot(), touchHandler, kp);
    }

    /**
     * Recomputes the layout at the current size and scaled BPM, then makes every note visible
     * again, undoing the hiding done in onDraw. Does nothing without loaded notes.
     */
    public final void resetNoteStates() {
        MidiDataManager tm = midiData;
        if (tm != null && tm.hasNotes()) {
            // 确保布局参数已更新
            layout.computeLayout(getWidth(), getHeight(), midiData.getScaledBpm());

            // 重置所有音符状态，让它们正常显示
            for (MidiNote note : midiData.getNotes()) {
                // Visibility is the only note state changed; highlight, mute and hold flags are
                // left as they are.
                note.setVisible(true);
            }
        }
    }

    /**
     * Converts a tick to a downward offset from the elapsed time since that tick, clamped at 0 for
     * notes not yet reached. Example: now 5000 ms, note at 4000 ms, 300 px/s gives 1000 times 300
     * divided by 1000, which is 300 px. Without a timeline the tick counts as 0 ms.
     */
    public final float timeToPixelOffset(long tick, long currentMs, float fallSpeed) {
        MidiDataManager tm = midiData;
        return Math.max(0f, (currentMs - (tm != null ? tm.ticksToMillis(tick) : 0L)) * fallSpeed / 1000f);
    }

    public final void runFrameAnimations() {
        WaterfallTouchHandler h = touchHandler;
        if (h != null) {
            ResourceCache vs = state;
            if (vs != null) {
                boolean isPaused = vs.paused;
            }
            NoteBuffer nh = h.pressedNotes;
            System.currentTimeMillis();
            List<NoteBuffer.NoteEvent> events = nh.notes;
            events.size();
            for (NoteBuffer.NoteEvent anim : events) {
            }
        }
    }

    public final void removeFinishedAnimations() {
        WaterfallTouchHandler h = touchHandler;
        if (h != null) {
            NoteBuffer nh = h.pressedNotes;
            List<NoteBuffer.NoteEvent> list = nh.notes;
            int before = list.size();
            CollectionUtils.removeMatching(
                    list, new AnimationFilter(0)
            );
            int removedCount = before - list.size();
            if (removedCount > 0) {
                nh.view.invalidate();
            }
        }
    }

    /**
     * Recomputes the layout's fall speed for the current size and tempo, then seeks the engine so
     * that notes keep their pixel position under the new speed.
     */
    public final void refreshTiming() {
        if (midiData == null) {
            return;
        }

        PlaybackEngine audio = audioControl;
        // The current time is taken before the fall speed changes, and it is the value that gets
        // rescaled below.
        long currentTime = (audio != null) ? audio.getLength() : 0L;

        // The old speed must be read before setFallSpeed replaces it with the new layout's value.
        // Otherwise the position conversion below would use the new speed twice.
        float oldSpeed = midiData.getFallSpeed();
        KeyboardLayout kl = layout;
        int w = getWidth();
        int h = getHeight();
        double tempo = midiData.getScaledBpm();
        KeyboardLayout.LayoutResult lr = kl.computeLayout(w, h, tempo);
        midiData.setFallSpeed(lr.fallSpeed);

        float newSpeed = midiData.getFallSpeed();

        // 速度变化后按新速度换算播放位置
        PlaybackEngine pc = audioControl;
        // Example: 6000 ms at 300 px/s is 1800 px; at 400 px/s the same 1800 px is 4500 ms, so the
        // engine seeks to 4500. A speed of 0 on either side skips the seek.
        if (pc != null && oldSpeed > 0 && newSpeed > 0) {
            long newAudioState = (long) (currentTime * oldSpeed / 1000f * 1000f / newSpeed);
            pc.seek(newAudioState);
        }

        // Visibility is reset after the seek, so notes hidden at the old position show again.
        resetNoteStates();
        invalidate();
    }

    /**
     * Adds keyDelta to the visible white-key count, kept between 36 and 52, and centres the new
     * span on white-key index 26. Nothing is redrawn when the clamped count does not change.
     */
    public final void zoomKeyboard(int keyDelta) {
        PianoKeyLayout kp = layout.pianoKeys;
        if (kp != null) {
            int currentVisible = kp.visibleKeyCount;
            // Example: 52 visible with a delta of -10 gives 42.
            int newVisible = Math.max(36, Math.min(52, keyDelta + currentVisible));
            if (newVisible != currentVisible) {
                // For 42 keys the start is 26 - 21 = 5 and the end is 5 + 42 - 1 = 46; for 37 keys
                // the start is 26 - 18 = 8 and the end is 44. The end index stays at or below 51.
                int start = Math.max(0, 26 - newVisible / 2);
                int end = Math.min(51, newVisible + start - 1);
                // The indices pick MIDI note numbers from the white-key table, and the table is
                // cloned before it is indexed.
                int[] notes = PianoKeyLayout.WHITE_KEY_NOTES.clone();
                kp.setMidiNoteRange(notes[start], notes[end]);
                KeyboardLayout f2 = layout;
                int w = getWidth();
                PianoKeyLayout f3 = f2.pianoKeys;
                if (f3 != null) {
                    f3.setViewWidth(w);
                }
                invalidate();
            }
        }
    }

    /**
     * Lets callers pass a listener typed by this view to setOnGestureListener; it adds nothing to
     * the scroll callback.
     */
    public interface WaterfallGestureListener extends WaterfallScrollController.ScrollCallback {
    }

    /**
     * Requests the hardware layer again each time the view is attached, as init did.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Drops the references that could outlive the view and clears pressed notes. Getters that read
     * audioControl then return their defaults.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes only messages posted to the view's own handler; resume tasks live on the
        // scheduler's separate handler and are removed by cancelResumeTasks.
        Handler hd = handler;
        if (hd != null) {
            hd.removeCallbacksAndMessages(null);
        }
        // The engine is cleared here only; dependencies and resumeScheduler keep the references
        // they were given.
        audioControl = null;
        practiceLoopbackListener = null;
        playStateListener = null;
        {
            // With the handler's view set to null, routes that go through eh.view, such as
            // onSpeedChanged, skip refreshing and redrawing.
            WaterfallEventHandler eh = eventHandler;
            if (eh != null) {
                eh.view = null;
            }
        }
        {
            // All four delegates are cleared and the pressed-note buffer is emptied and redrawn.
            WaterfallTouchHandler h = touchHandler;
            if (h != null) {
                h.hoverDelegate = null;
                h.pressDelegate = null;
                h.clickDelegate = null;
                h.scrollListener = null;
                NoteBuffer nh = h.pressedNotes;
                if (nh != null) {
                    nh.notes.clear();
                    nh.view.invalidate();
                }
            }
        }
        {
            // Only the first-note listener is cleared; the scheduler's pending tasks remain.
            NoteRenderer rh = resumeScheduler;
            if (rh != null) {
                rh.firstNoteListener = null;
            }
        }
    }

    /**
     * Receives the key name from keyNameOf when onDraw sees the key index change.
     */
    public interface KeySignatureListener {
        void onKeySignatureChanged(String keyName);
    }

    /**
     * Receives the note value passed to onPracticeStepChanged, after the clipped-note cache has
     * been cleared.
     */
    public interface PracticeLoopbackListener {
        void onPracticeLoopback(int fallbackStep);
    }
}
