/*
 * Builds the song screen's helpers over one folder, the app files directory plus /midi, and loads
 * that folder's contents. loadLocalSongs runs on the calling thread and lists the folder the way
 * listSongs does, with folders first, then song files, delivered through the scanner's
 * SongListListenerImpl. loadSubDirectory starts a named background thread running PayRunnable
 * action 3. Results reach the activity only after listener is set, since the delivery paths shown
 * check it for null.
 */
package com.pelmevia.piano.activity;

import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;

import app.core.DirectoryFilter;
import app.core.ErrorReporter;
import app.core.MediaFileInfo;
import app.core.PayRunnable;
import app.core.PolymorphicDispatcher;

public class SongsPresenter {

    public interface ErrorListener {
        void onError(String errorMessage);
    }

    public final ErrorReporter errorReporter;
    public final MidiFolder fileIndex;
    public final MidiAssetCopier assetCopier;
    public final LocalSongScanner localScanner;
    public final RecursiveMidiSearcher searchScanner;
    /**
     * The constructor does not set it; until it is assigned, results and errors are dropped.
     */
    public ErrorListener listener;

    public SongsPresenter(SongsActivity act) {
        // Every helper gets this same path, so the index, copier, scanner and searcher all work on
        // one folder.
        String midiDir = act.getFilesDir().getAbsolutePath() + "/midi";
        this.errorReporter = ErrorReporter.getInstance();
        // Each helper receives an adapter holding this presenter, which is how their callbacks
        // later find listener.
        this.fileIndex = new MidiFolder(midiDir, new PolymorphicDispatcher(this));
        this.assetCopier = new MidiAssetCopier(act, midiDir, new FolderCacheCallbackAdapter(this));
        this.localScanner = new LocalSongScanner(midiDir, assetCopier, new SongListListenerImpl(this));
        this.searchScanner = new RecursiveMidiSearcher(midiDir, assetCopier, new SearchCallbackAdapter(this));
    }

    public final void loadLocalSongs() {
        LocalSongScanner scanner = localScanner;
        LocalSongScanner.SongListener songListener = scanner.listener;
        try {
            ArrayList songs = new ArrayList();
            File dir = new File(scanner.dirPath);
            // A missing folder, or a path that is a plain file, still produces a callback with an
            // empty list, so the screen clears stale entries.
            if (dir.exists() && dir.isDirectory()) {
                File[] listFiles = dir.listFiles(new DirectoryFilter());
                if (listFiles != null) {
                    for (File file : listFiles) {
                        songs.add(new MediaFileInfo(
                                file.hashCode(),
                                file.getName(),
                                Uri.fromFile(file),
                                file.lastModified(),
                                0L,
                                0,
                                file.getAbsolutePath()
                        ));
                    }
                }
                // Folders come before song files, the same order as listSongs.
                songs.addAll(LocalSongScanner.collectSongFiles(dir));
                ((SongListListenerImpl) songListener).onSongsLoaded(songs);
                // Returning here means the empty-list delivery below runs only when the folder is
                // missing.
                return;
            }
            ((SongListListenerImpl) songListener).onSongsLoaded(songs);
        } catch (Exception e) {
            ((SongListListenerImpl) songListener).onError("快速加载文件夹失败: " + e.getMessage());
        }
    }

    public final void loadSubDirectory(String dirPath, Handler subDirHandler) {
        // Each call starts a new thread named after dirPath, and nothing limits how many run at
        // once.
        new Thread(new PayRunnable(localScanner, dirPath, subDirHandler, 3), "SubDir-Load-" + dirPath).start();
    }
}
