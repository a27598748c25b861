package com.pelmevia.piano.activity;

import java.io.File;
import java.util.ArrayList;

import app.core.ErrorReporter.ErrorContext;
import app.core.ErrorReporter;
import app.core.MidiFileFilter;

/**
 * Mode 0 prepares the MIDI root directory, copies the bundled files, then posts mode 1. Any other
 * mode loads the song list for activity.currentPath.
 */
public final class SongsFileTask implements Runnable {
    public final int mode;
    public final SongsActivity activity;

    public SongsFileTask(SongsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                SongsActivity activity = this.activity;
                SongsPresenter songsPresenter = activity.fileNavigator;
                // A failed directory creation or asset copy is reported and sent to the error
                // listener. That listener must be a FileOpErrorHandler. Mode 1 is still posted
                // afterwards.
                try {
                    MidiFolder midiFolder = songsPresenter.fileIndex;
                    String midiRootPath = midiFolder.path;
                    File midiRootDir = new File(midiRootPath);
                    if (!midiRootDir.exists()) {
                        if (!midiRootDir.mkdirs()) {
                            throw new RuntimeException("无法创建MIDI文件目录: " + midiRootPath);
                        }
                        midiRootDir.getAbsolutePath();
                        midiRootDir.getAbsolutePath();
                    } else {
                        midiRootDir.getAbsolutePath();
                    }
                    songsPresenter.assetCopier.copyMidiFromAssets();
                } catch (Exception e) {
                    String str4 = "MIDI文件系统初始化失败: " + e.getMessage();
                    ErrorReporter errorReporter4 = songsPresenter.errorReporter;
                    ErrorContext.ErrorContextBuilder errorContextBuilder4 = ErrorContext.newBuilder();
                    errorContextBuilder4.tag = "SongsFileManager";
                    errorContextBuilder4.message = "initializeFileSystem";
                    errorContextBuilder4.code = "应用初始化";
                    errorReporter4.reportFileError(e, str4, new ErrorContext(errorContextBuilder4));
                    SongsPresenter.ErrorListener errorCallback2 = songsPresenter.listener;
                    if (errorCallback2 != null) {
                        ((FileOpErrorHandler) errorCallback2).onError(str4);
                    }
                }
                // Loading runs on the main thread, after setup has finished.
                activity.mainHandler.post(new SongsFileTask(activity, 1));
                return;
            default:
                SongsActivity activity2 = this.activity;
                // An empty path means the root list, which the presenter loads itself.
                if (activity2.currentPath.isEmpty()) {
                    activity2.fileNavigator.loadLocalSongs();
                    return;
                }
                SongsPresenter songsPresenter2 = activity2.fileNavigator;
                String str = activity2.currentPath;
                LocalSongScanner localSongScanner = songsPresenter2.localScanner;
                LocalSongScanner.SongListener loaderCallback2 = localSongScanner.listener;
                try {
                    ArrayList songs2;
                    if (str.isEmpty()) {
                        songs2 = localSongScanner.listSongs();
                    } else {
                        File currentDir2 = new File(localSongScanner.dirPath, str);
                        // A missing path, or one that is not a directory, gives an empty list
                        // rather than an error.
                        if (currentDir2.exists() && currentDir2.isDirectory()) {
                            File[] assetFiles2 = currentDir2.listFiles(new MidiFileFilter(4));
                            // When no file passes the filter yet, the folder is first extracted
                            // from its .ziyun asset.
                            if (assetFiles2 == null || assetFiles2.length == 0) {
                                localSongScanner.assetCopier.extractZiyunFolder(str);
                            }
                            songs2 = LocalSongScanner.collectMidiFiles(currentDir2);
                        } else {
                            currentDir2.getAbsolutePath();
                            songs2 = new ArrayList<>();
                        }
                    }
                    songs2.size();
                    ((SongListListenerImpl) loaderCallback2).onSongsLoaded(songs2);
                    return;
                } catch (Exception e2) {
                    String str3 = "加载文件失败: " + e2.getMessage();
                    ((SongListListenerImpl) loaderCallback2).onError(str3);
                    return;
                }
        }
    }
}
