/*
 * One Runnable class whose kind picks what run does; target and arg are cast to the types that
 * kind needs.
 */
package app.core;

import android.os.Handler;

import com.pelmevia.piano.activity.CallbackTask;
import com.pelmevia.piano.activity.RecursiveMidiSearcher;
import com.pelmevia.piano.activity.SongsSearchManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Search tasks. Kind 5 runs on a worker: it collects every MIDI file under the root folder and
 * posts the list (CallbackTask 2), or the failure (CallbackTask 3), to the handler. Kind 6 runs
 * the search filter again with the given query.
 */
public final class SearchTask implements Runnable {
    public final Object target;
    public final Object arg;
    public final int kind;

    public SearchTask(Object target, Object arg, int kind) {
        this.target = target;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                RecursiveMidiSearcher searcher = (RecursiveMidiSearcher) target;
                Handler handler = (Handler) arg;
                try {
                    ArrayList<MediaFileInfo> songs = new ArrayList<>();
                    // Walks from the root folder at depth 0 and fills songs.
                    searcher.collectNestedMidiFiles(new File(searcher.rootPath), songs, 0);
                    // Posting hands the list to the handler's thread, so the caller reads it there
                    // and not on the worker.
                    handler.post(new CallbackTask(searcher, songs, 2));
                } catch (Exception e) {
                    // Any Exception from the walk becomes a kind 3 message; if e.getMessage() is
                    // null, the text ends in "null".
                    handler.post(new CallbackTask(searcher, "加载搜索索引失败: " + e.getMessage(), 3));
                }
                break;
            }
            // Every kind other than 5, not only 6, lands here and needs a SongsSearchManager
            // target and a String query.
            default:
                ((SongsSearchManager) target).filterWithQuery((String) arg);
                break;
        }
    }
}
