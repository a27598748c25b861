/*
 * Lists one folder's contents as MediaFileInfo entries, with subfolders first (size 0, type 0) and
 * song files after them. Two static helpers classify files by extension, type 2 for .synthesia and
 * 1 otherwise, and listSongs joins the folder entries with the results of collectSongFiles. The
 * listener is only stored here; CallbackTask and LoginCancelTask read it to deliver results.
 */
package com.pelmevia.piano.activity;

import android.net.Uri;

import app.core.DirectoryFilter;
import app.core.MediaFileInfo;
import app.core.SongFileFilter;

import java.io.File;
import java.util.ArrayList;

public class LocalSongScanner {
    /**
     * SongsPresenter passes its midi folder path here; listSongs reads only this folder, not
     * deeper levels.
     */
    public final String dirPath;
    public final MidiAssetCopier assetCopier;
    public final SongListener listener;

    public interface SongListener {
    }

    public LocalSongScanner(String dirPath, MidiAssetCopier assetCopier, SongListener listener) {
        this.dirPath = dirPath;
        this.assetCopier = assetCopier;
        this.listener = listener;
    }

    /**
     * Filtering is left to SongFileFilter, so every accepted file that does not end in .synthesia
     * becomes type 1, whatever its extension.
     */
    public static ArrayList collectSongFiles(File dir) {
        ArrayList songs = new ArrayList();
        File[] files = dir.listFiles(new SongFileFilter(5));
        // listFiles returns null for a missing, non-directory or unreadable folder, and the result
        // is then an empty list.
        if (files != null) {
            for (File file : files) {
                int type = 1;
                String lowerName = file.getName().toLowerCase();
                // Example: Song.Synthesia lowercases to song.synthesia and gets type 2, while
                // song.mid stays type 1.
                if (lowerName.endsWith(".synthesia")) {
                    type = 2;
                }
                songs.add(new MediaFileInfo(
                        file.hashCode(),
                        file.getName(),
                        Uri.fromFile(file),
                        file.lastModified(),
                        file.length(),
                        type,
                        file.getAbsolutePath()
                ));
            }
        }
        return songs;
    }

    // .synthesia files get type 2, .mid/.midi files type 1; other files are skipped
    public static ArrayList collectMidiFiles(File dir) {
        ArrayList songs = new ArrayList();
        File[] files = dir.listFiles();
        // A null or empty listing yields an empty list.
        if (files != null && files.length != 0) {
            for (File file : files) {
                String lowerName = file.getName().toLowerCase();
                int mediaType;
                if (lowerName.endsWith(".synthesia")) {
                    mediaType = 2;
                } else if (lowerName.endsWith(".mid") || lowerName.endsWith(".midi")) {
                    mediaType = 1;
                } else {
                    continue;
                }
                songs.add(new MediaFileInfo(
                        file.hashCode(),
                        file.getName(),
                        Uri.fromFile(file),
                        file.lastModified(),
                        file.length(),
                        mediaType,
                        file.getAbsolutePath()
                ));
            }
        }
        return songs;
    }

    /**
     * Returns an empty list when dirPath is absent or is a plain file; otherwise it returns folder
     * entries, then songs.
     */
    public final ArrayList listSongs() {
        ArrayList arrayList = new ArrayList();
        File dir = new File(this.dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            return arrayList;
        }
        File[] listFiles = dir.listFiles(new DirectoryFilter());

        if (listFiles != null) {
            for (File file : listFiles) {
                // Folders get size 0 and type 0, which keeps them apart from the song types 1 and
                // 2.
                MediaFileInfo fileInfo = new MediaFileInfo(
                        file.hashCode(),
                        file.getName(),
                        Uri.fromFile(file),
                        file.lastModified(),
                        0L,
                        0,
                        file.getAbsolutePath()
                );
                arrayList.add(fileInfo);
            }
        }

        ArrayList<MediaFileInfo> songFiles = collectSongFiles(dir);
        arrayList.addAll(songFiles);

        return arrayList;
    }
}
