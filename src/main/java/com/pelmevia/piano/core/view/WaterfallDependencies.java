/*
 * Gathers the playback engine, MIDI data, note renderer, keyboard layout and waterfall listener
 * that the waterfall view needs into one holder created in a single constructor call. It also owns
 * an initially empty note cache.
 */
package com.pelmevia.piano.core.view;

import java.util.HashMap;

import app.core.KeyboardLayout;
import app.core.NoteRenderer;
import app.core.MidiDataManager;
import app.core.PlaybackEngine;
import app.core.WaterfallListener;

public class WaterfallDependencies {
    /**
     * Not final, unlike the other collaborators, so the playback engine can be replaced after
     * construction.
     */
    public PlaybackEngine audioControl;
    public final MidiDataManager midiData;
    public final NoteRenderer noteRenderer;
    public final KeyboardLayout timeline;
    public final WaterfallListener scrollState;
    /**
     * Raw HashMap created empty for each instance; nothing in this class reads or fills it.
     */
    public final HashMap noteCache = new HashMap();

    public interface DependencyListener {
    }

    public WaterfallDependencies(PlaybackEngine audioControl, MidiDataManager midiData, NoteRenderer noteRenderer, KeyboardLayout timeline, WaterfallListener scrollState) {
        this.audioControl = audioControl;
        this.midiData = midiData;
        this.noteRenderer = noteRenderer;
        this.timeline = timeline;
        this.scrollState = scrollState;
    }
}
