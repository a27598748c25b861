/*
 * Keeps only the MIDI root directory path; the dispatcher argument is not stored.
 */
package com.pelmevia.piano.activity;

import app.core.PolymorphicDispatcher;

public class MidiFolder {
    public final String path;

    public interface MidiFolderListener {
    }

    public MidiFolder(String midiRootDir, PolymorphicDispatcher listener) {
        this.path = midiRootDir;
    }
}
