/*
 * A FileFilter for folder listings that keeps regular files with a song extension.
 */
package app.core;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts song files: .mid, .midi and .synthesia, in any case.
 */
public final class SongFileFilter implements FileFilter {
    public final int kind;

    public SongFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        // The name is lower-cased first, so "Song.MID" passes; a folder named "x.mid" fails the
        // isFile check.
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".mid") || name.endsWith(".midi") || name.endsWith(".synthesia"));
    }
}
