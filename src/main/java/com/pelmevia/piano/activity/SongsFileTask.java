/*
 * Runs one of two song-list jobs chosen by mode. Setup makes sure the MIDI root directory exists
 * and copies bundled assets into it, reporting failures, then queues a loading task. Loading lists
 * the songs for the activity's current path. The root goes to the presenter, while a subfolder is
 * scanned for MIDI files and the result or error goes to the scanner's listener.
 */
package com.pelmevia.piano.activity;

import java.io.File;
import java.util.ArrayList;

import app.core.ErrorReporter.ErrorContext;
import app.core.ErrorReporter;
import app.core.MidiFileFilter;

public final class SongsFileTask implements Runnable {
    public final int mode;
    public final SongsActivity activity;

    public SongsFileTask(SongsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mode 0 is the only special case; 1 and any other value take the loading branch.
        switch (this.mode) {
            case 0:
                SongsActivity activity = this.activity;
                SongsPresenter songsPresenter = activity.fileNavigator;
                try {
                    MidiFolder midiFolder = songsPresenter.fileIndex;
                    String midiRootPath = midiFolder.path;
                    File midiRootDir = new File(midiRootPath);
                    if (!midiRootDir.exists()) {
                        // A root that cannot be created skips the asset copy, and the failure is
                        // reported like any other setup error.
                        if (!midiRootDir.mkdirs()) {
                            throw new RuntimeException("无法创建MIDI文件目录: " + midiRootPath);
                        }
                    }
                    songsPresenter.assetCopier.copyMidiFromAssets();
                } catch (Exception e) {
                    String message = "MIDI文件系统初始化失败: " + e.getMessage();
                    ErrorReporter errorReporter = songsPresenter.errorReporter;
                    ErrorContext.ErrorContextBuilder builder = ErrorContext.newBuilder();
                    builder.tag = "SongsFileManager";
                    builder.message = "initializeFileSystem";
                    builder.code = "应用初始化";
                    errorReporter.reportFileError(e, message, new ErrorContext(builder));
                    SongsPresenter.ErrorListener errorListener = songsPresenter.listener;
                    if (errorListener != null) {
                        ((FileOpErrorHandler) errorListener).onError(message);
                    }
                }
                // Queued after the try/catch, so the list loads whether or not setup succeeded; it
                // runs through the activity's main handler.
                activity.mainHandler.post(new SongsFileTask(activity, 1));
                return;
            default:
                SongsActivity songsActivity = this.activity;
                // An empty path means the root, which the presenter loads itself; the scanner code
                // below handles subfolders.
                if (songsActivity.currentPath.isEmpty()) {
                    songsActivity.fileNavigator.loadLocalSongs();
                    return;
                }
                SongsPresenter presenter = songsActivity.fileNavigator;
                String currentPath = songsActivity.currentPath;
                LocalSongScanner localSongScanner = presenter.localScanner;
                LocalSongScanner.SongListener listener = localSongScanner.listener;
                try {
                    ArrayList songs;
                    if (currentPath.isEmpty()) {
                        songs = localSongScanner.listSongs();
                    } else {
                        File currentDir = new File(localSongScanner.dirPath, currentPath);
                        if (currentDir.exists() && currentDir.isDirectory()) {
                            // An empty subfolder has its archive extracted first and is then
                            // listed, so newly unpacked songs show on the first visit.
                            File[] midiFiles = currentDir.listFiles(new MidiFileFilter(4));
                            if (midiFiles == null || midiFiles.length == 0) {
                                localSongScanner.assetCopier.extractZiyunFolder(currentPath);
                            }
                            songs = LocalSongScanner.collectMidiFiles(currentDir);
                        } else {
                            // A missing path or a plain file yields an empty list rather than an
                            // error.
                            songs = new ArrayList<>();
                        }
                    }
                    ((SongListListenerImpl) listener).onSongsLoaded(songs);
                    return;
                } catch (Exception e) {
                    // Failures reach the listener as a prefixed message instead of propagating out
                    // of run().
                    String message = "加载文件失败: " + e.getMessage();
                    ((SongListListenerImpl) listener).onError(message);
                    return;
                }
        }
    }
}
