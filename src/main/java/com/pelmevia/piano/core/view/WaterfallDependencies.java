package com.pelmevia.piano.core.view;

import java.util.HashMap;

import app.core.KeyboardLayout;
import app.core.NoteRenderer;
import app.core.MidiDataManager;
import app.core.PlaybackEngine;
import app.core.WaterfallListener;

public class WaterfallDependencies {
    public final PlaybackEngine engine;
    public final MidiDataManager theme;
    public final NoteRenderer layout;
    public final KeyboardLayout timeline;
    public final WaterfallListener scrollState;
    public final HashMap cache = new HashMap();
    // The same parts under the names the view reads them by.
    public final HashMap noteCache = cache;
    public PlaybackEngine audioControl;
    public final MidiDataManager midiData;
    public final NoteRenderer noteRenderer;

    public interface DependencyListener {
    }

    public WaterfallDependencies(PlaybackEngine engine2, MidiDataManager theme2, NoteRenderer layout2, KeyboardLayout timeline2, WaterfallListener scrollState2) {
        this.engine = engine2;
        this.theme = theme2;
        this.layout = layout2;
        this.timeline = timeline2;
        this.scrollState = scrollState2;
        this.audioControl = engine2;
        this.midiData = theme2;
        this.noteRenderer = layout2;
    }
}
