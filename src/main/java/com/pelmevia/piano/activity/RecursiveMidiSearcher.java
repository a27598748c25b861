/*
 * Walks a folder tree under rootPath depth-first, adding a type-1 MediaFileInfo for each .mid or
 * .midi file to a list owned by the caller. Recursion stops once depth passes 20. Each empty or
 * unreadable subfolder is passed by name to the asset copier's extractZiyunFolder before it is
 * searched. The listener is only stored; CallbackTask reads it to deliver results and errors.
 */
package com.pelmevia.piano.activity;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import app.core.ErrorReporter;
import app.core.MediaFileInfo;

public class RecursiveMidiSearcher {
    public final String rootPath;
    public final MidiAssetCopier assetCopier;
    public final ErrorReporter errorReporter;
    public final SearchResultListener listener;

    /**
     * With a starting depth of 0, calls at depths 0 through 20 list files, so at most 21 levels
     * are read.
     */
    private static final int MAX_SEARCH_DEPTH = 20;

    public interface SearchResultListener {
    }

    public RecursiveMidiSearcher(String rootPath, MidiAssetCopier assetCopier, SearchResultListener listener) {
        this.rootPath = rootPath;
        this.assetCopier = assetCopier;
        this.errorReporter = ErrorReporter.getInstance();
        this.listener = listener;
    }

    /**
     * Returns nothing; matches accumulate in midiFiles, in the order listFiles gives them within
     * each folder.
     */
    public final void collectNestedMidiFiles(File dir, ArrayList midiFiles, int depth) {
        String rootCanonicalPath = rootPath;
        if (depth > MAX_SEARCH_DEPTH) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            try {
                // Canonicalising resolves symbolic links and relative parts, so the prefix test
                // below compares real paths; if it throws, the raw rootPath is used.
                rootCanonicalPath = new File(rootCanonicalPath).getCanonicalPath();
            } catch (Exception e) {
            }

            for (File file : files) {
                // Entries whose real path lies outside the root folder are skipped
                try {
                    String fileCanonicalPath = file.getCanonicalPath();
                    if (!fileCanonicalPath.startsWith(rootCanonicalPath)) {
                        continue;
                    }
                } catch (Exception e) {
                    // An entry whose canonical path cannot be resolved is skipped, and the walk
                    // goes on.
                    continue;
                }

                if (file.isDirectory()) {
                    File[] subFiles = file.listFiles();
                    // A null listing covers unreadable folders, so extractZiyunFolder is called
                    // for those as well as for empty ones, and recursion still follows.
                    if (subFiles == null || subFiles.length == 0) {
                        assetCopier.extractZiyunFolder(file.getName());
                    }
                    collectNestedMidiFiles(file, midiFiles, depth + 1);
                } else if (file.isFile()) {
                    String lowerName = file.getName().toLowerCase();
                    // Only .mid and .midi are collected here; .synthesia files are not.
                    boolean isMidi = lowerName.endsWith(".mid") || lowerName.endsWith(".midi");

                    if (isMidi) {
                        MediaFileInfo midiFile = new MediaFileInfo(
                                file.hashCode(),
                                file.getName(),
                                Uri.fromFile(file),
                                file.lastModified(),
                                file.length(),
                                1,
                                file.getAbsolutePath()
                        );
                        midiFiles.add(midiFile);
                    }
                }
            }
        }

    }
}
