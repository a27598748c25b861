/*
 * Accepts only regular files whose lower-cased name ends in .mid or .midi, for listing the songs
 * in a folder.
 */
package app.core;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts .mid and .midi files, in any case.
 */
public final class MidiFileFilter implements FileFilter {
    public final int kind;

    public MidiFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        // The isFile check rejects directories even when their names end like song files.
        return file.isFile() && (name.endsWith(".mid") || name.endsWith(".midi"));
    }
}
